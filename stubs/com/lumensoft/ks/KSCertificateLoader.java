/*
 * Stand-in for the certificate library's KSCertificateLoader (outside library, not available
 * here). Lists the certificates kept in app storage under a label and filters out expired ones.
 */
package com.lumensoft.ks;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

public class KSCertificateLoader
{
	/**
	 * 앱 저장소(<앱 데이터 디렉토리>/<label>)의 인증서 폴더를 모두 읽는다. 저장소가 없으면 빈 목록.
	 * 인증서나 개인키 파일이 빠진 폴더는 건너뛴다.
	 */
	public static Iterable<KSCertificate> getCertificateListfromAppWithGpki(Context context, String label) throws KSException, IOException
	{
		ArrayList<KSCertificate> list = new ArrayList<KSCertificate>();
		File[] dirs = new File(context.getApplicationInfo().dataDir, label).listFiles();
		if (dirs == null)
			return list;

		Arrays.sort(dirs);
		for (File dir : dirs)
		{
			if (!dir.isDirectory())
				continue;
			if (!new File(dir, KSCertificate.CERT_FILE).isFile() || !new File(dir, KSCertificate.KEY_FILE).isFile())
				continue;
			list.add(new KSCertificate(dir));
		}
		return list;
	}

	public static Vector<KSCertificate> IterableToVector(Iterable<KSCertificate> iterable)
	{
		Vector<KSCertificate> vector = new Vector<KSCertificate>();
		for (KSCertificate cert : iterable)
			vector.add(cert);
		return vector;
	}

	/** 유효기간(notAfter)이 지난 인증서를 뺀 목록 */
	public static Vector<KSCertificate> FilterByExpiredTime(Vector<KSCertificate> list)
	{
		Date now = new Date();
		Vector<KSCertificate> vector = new Vector<KSCertificate>();
		for (KSCertificate cert : list)
		{
			if (cert.getX509().getNotAfter().after(now))
				vector.add(cert);
		}
		return vector;
	}
}
