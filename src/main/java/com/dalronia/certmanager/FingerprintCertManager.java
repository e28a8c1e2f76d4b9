/*
 * Keeps certificates in an app-private folder, protects their private keys with a random password
 * generated on the device, and runs signing, registration, deletion and random-number requests
 * behind a biometric prompt. init sets up two AndroidKeyStore AES keys. The first key encrypts the
 * random password into a file stored next to its IV, and on later runs it decrypts that file back
 * into mSecureCertPassword. The second key requires user authentication, and its cipher is the one
 * passed to the biometric prompt. The request methods store the operation, certificate and data in
 * fields and then start authentication; onAuthenticationSucceeded reads those fields, runs the
 * operation with the decrypted password and reports through Callback, or through a toast or log
 * line when no callback is set. An auto-sign window lets requests made within a set number of
 * seconds of the last authentication or signature skip the prompt, and the _Auto methods sign
 * synchronously only while that window is open.
 */
package com.dalronia.certmanager;

import android.content.Context;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lumensoft.ks.KSCertificate;
import com.lumensoft.ks.KSCertificateLoader;
import com.lumensoft.ks.KSCertificateManager;
import com.lumensoft.ks.KSException;
import com.lumensoft.ks.KSMyData;
import com.lumensoft.ks.KSSign;
import com.dalronia.securedata.ProtectedData;
import com.dalronia.securedata.SecureData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintCertManager {

    /**
     * @brief Fingerprint Cert Manager에서 발생하는 에러의 종류
     */
    public enum ERRORCODE {
        /**
         * Declaration order sets each constant's ordinal and so fixes its public int code through
         * getErrorCode; inserting or reordering a constant changes the codes of every constant
         * after it.
         */
        ERROR_KEYSTORE_LOADING,
        ERROR_API_LEVEL_UNDER_23,
        ERROR_GET_FINGERPRINT_MANAGER,
        ERROR_NO_HARDWARE,
        ERROR_NO_ENROLLED_FINGERPRINT,
        ERROR_NO_HARDWARE_OR_NO_FINGERPRINT,
        ERROR_SAVECERTANDKEY_TO_APP,
        ERROR_GET_CERTANDKEY_IN_APP,
        ERROR_FINGERPRINT_AUTHENTICATION,
        ERROR_CHANGEPWD_IN_APP,
        ERROR_REGIST_CERTIFICATE,
        ERROR_GET_RANDOM,
        ERROR_INIT_KEYSTORE,
        ERROR_NOT_SET_BIOMETRICBUILDER,
        ;
        /**
         * @return 정의된 에러를 int형으로 반환합니다
         */
        public int getErrorCode() {
            // Maps the ordinal to a negative code below -5000. ERROR_KEYSTORE_LOADING (ordinal 0)
            // gives -(5000 + 0 + 1) = -5001, and ERROR_NOT_SET_BIOMETRICBUILDER (ordinal 13) gives
            // -5014, so no code can be confused with the 0 that init returns on success.
            return -1 * (CLASSCODE + this.ordinal() + 1);
        }
    }


    /**
     * @brief 지문 인증 결과를 전달받는 콜백
     */
    public interface Callback {
        /**
         * Receives the code and text passed to this manager's onAuthenticationError, including
         * ERROR_NOT_SET_BIOMETRICBUILDER when no builder is set.
         */
        void onAuthenticationError(int errorCode, CharSequence errString);
        void onAuthenticationFailed();
        /**
         * For the sign, random and MyData operations, errorCode is the result length (0 when the
         * result is null), except that KOSCOM_BRIEF_SIGN reports -3003 when it produces nothing.
         * For DELETE_CERT and REGIST_CERT, result is null and errorCode is the status those calls
         * return. After a KSException, errorCode is the exception's code and result is null.
         */
        void onAuthenticationSucceeded(OPERATION operation, int errorCode, byte[] result);
    }

    /**
     * Holds the prompt texts, the host activity or fragment, and the cipher as public fields, and
     * hands itself to BiometricManager in build. The constructor sets only the activity, so the
     * fragment and every text stay null unless assigned.
     */
    public static class BiometricBuilder {
        public Fragment fragment;
        public FragmentActivity fragmentActivity;

        public String title;
        public String subtitle;
        public String description;
        public String negativeButtonText;

        /**
         * doFingerprintAuthenticate and doFingerprintAuthenticateAuto overwrite this with mCipher2
         * just before each build, so a cipher set by the caller is not what a prompt started by
         * this manager is built with.
         */
        public Cipher cipher;

        public BiometricBuilder(FragmentActivity fragmentActivity) {
            this.fragmentActivity = fragmentActivity;
        }

        /**
         * 인증에 사용할 Cipher를 설정합니다
         * @param cipher: 인증에 사용할 Cipher 인스턴스
         */
        public void setCipher(Cipher cipher) {
            this.cipher = cipher;
        }

        public BiometricBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public BiometricBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public BiometricBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public BiometricBuilder setNegativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        /**
         * Creates a new BiometricManager on each call; both authenticate paths call it once per
         * request after setting the cipher, so each manager is built from the builder's current
         * field values.
         */
        public BiometricManager build() {
            return new BiometricManager(this);
        }
    }

    /**
     * @brief FCM에서 사용하는 에러 코드 기준값
     * 코드값은 다음과 같이 계산됩니다: - (CLASSCODE + ERRORCODE.ordinal() + 1)
     */
    private static final int CLASSCODE = 5000;

    private static final String TAG = "FingerprintCertManager";

    /**
     * @brief FCM에서 사용하는 증명서 저장 폴더명
     */
    private final static String CERT_STORAGE_FOLDER_LABEL = "DalroNiaFingerprint";

    private String mCertFolderPath = "";    // 앱 데이터 디렉토리 아래의 CERT_STORAGE_FOLDER_LABEL 폴더 경로

    /**
     * @brief FCM에서 사용하는 암호화된 증명서 비밀번호를 저장하는 파일명
     */
    private final static String ENCRYPTED_CERT_PASSWORD_FILE_NAME = "DalroNiaFingerprint.key";
    /**
     * Empty until init fills it with the app data directory plus
     * ENCRYPTED_CERT_PASSWORD_FILE_NAME; the file holds the AES-CBC ciphertext of the random
     * certificate password.
     */
    private String mPasswordFilePath = "";

    /**
     * @brief 암호화된 증명서 비밀번호를 복호화 할 때 사용하는 iv값을 저장한 파일명
     * 파일 경로를 초기화할 때 설정한다
     */
    private final static String IV_FILE_NAME = "DalroNiaFingerprint.iv";
    /**
     * Also set by init; the file holds the IV that the first key's cipher chose when the password
     * was encrypted, and existFiles needs it to decrypt on later runs.
     */
    private String mIVFilePath = "";

    /**
     * @brief 지문인식 성공 이후 수행할 연산을 구분하기 위해 사용한다
     */
    public enum OPERATION {
        KOSCOM_SIGN,
        KOSCOM_BRIEF_SIGN,
        CMS_SIGN,
        CMS_BRIEF_SIGN,
        CMS_SIGN_WITH_SIGNINGTIME,
        MYDATA_SIGN,
        DELETE_CERT,
        REGIST_CERT,
        GET_RANDOM
    }

    /**
     * Holds the single pending operation. Each request method overwrites it together with
     * mKSCertificate and mData (and mSigningTime where used), and onAuthenticationSucceeded
     * dispatches on whatever the latest request stored.
     */
    private OPERATION mOPERATION;

    private final static int AES128_PADDING_LENGTH = 16;    // AES128 블록 크기
    /**
     * 272 equals the largest ciphertext remakeAll can write: a 271-byte password that PKCS7 pads
     * up to the next multiple of 16.
     */
    private static final int FILE_SIZE_MAX = 272;
    /**
     * 144 equals the shortest random password remakeAll generates, 16 * 9 bytes.
     */
    private static final int FILE_SIZE_MIN = 144;
    private SecureRandom mRandom;   // IV와 랜덤 증명서 비밀번호 생성에 사용

    /**
     * @brief 증명서는 KSCertManager의 KSCertificate 객체에서 로드한다
     */
    private KSCertificate mKSCertificate;

    /**
     * @brief 서명할 원본 데이터
     */
    private byte[] mData;

    /**
     * Signing-time bytes used by CMS_SIGN_WITH_SIGNINGTIME and MYDATA_SIGN; requests for other
     * operations leave the previous value in place.
     */
    private byte[] mSigningTime;

    private Context mContext;

    // For android keystore
    private KeyStore mKeyStore;
    /**
     * Alias of the first AES key, which is generated without a user-authentication requirement and
     * encrypts and decrypts the random password file.
     */
    private static final String KEY_STORE_ALIAS = "DalroNiaFingerprint";
    /**
     * Set from the IV file by existFiles or generated fresh in remakeAll; remakeAll2 also passes
     * it into the second key's generation spec.
     */
    private IvParameterSpec mIvParameterSpec;
    /**
     * Cipher on the first key: in decrypt mode after existFiles, in encrypt mode after remakeAll.
     */
    private Cipher mCipher;

    /**
     * @brief BiometricBuilder에 넘기는 Cipher(mCipher2)용 키 별칭
     */
    private static final String KEY_STORE_ALIAS2 = "SignKoreaFingerprint2";
    /**
     * Encrypt-mode cipher on the second key, initialised by existSecretKeyEntryInKeyStore2 or
     * remakeAll2 and set on the BiometricBuilder before each build.
     */
    private Cipher mCipher2;

    /**
     * @brief android keystore에 저장된 master secret key
     */
    private SecretKey mMasterSecretKey;

    /**
     * @brief android keystore에 저장된 두번째 master secret key
     */
    private SecretKey mMasterSecretKey2;

    private BiometricManager mBiometricManager;
    private BiometricBuilder mBiometricBuilder;

    /**
     * @brief mSecureCertPassword: Android KeyStore에서 Master Key를 이용하여 복호화한 비밀번호를 SecureData에 저장해두고 인증서 사용 시
     * 로딩하여 사용
     */
    private ProtectedData mSecureCertPassword;

    /**
     * @brief mUserInputCertPassword: 인증서 등록 시 사용
     */
    private ProtectedData mUserInputCertPassword;

    private CancellationSignal mCancellationSignal;

    /**
     * Whether the auto-sign window is enabled; needFingerprintAuth skips the prompt only when this
     * is true.
     */
    private boolean mAutoSign = false;
    /**
     * Window length in seconds, between 0 and 86400 after setAutoSignInterval; at 0 every request
     * prompts.
     */
    private int mAutoSignInterval = 0;
    /**
     * Time in milliseconds of the last successful authentication or auto signature. The window is
     * measured from here, so each auto signature moves the window forward.
     */
    private long mLastSignTime;

    /**
     * Set to true only in onAuthenticationSucceeded; setAutoSign and setAutoSignInterval clear it
     * when a new prompt should be required.
     */
    private boolean mFingerprintAuthenticated = false;

    /**
     * @brief 인증 결과를 전달받는 콜백, null이면 토스트 또는 로그로 결과를 표시한다
     */
    private Callback mCallback = null;

    private String mTitle = "Title";
    private String mSubTitle = "SubTitle";
    private String mDescription = "Description";
    private String mNegativeButtonText = "Negative Button";

    /**
     * @brief 에러 및 비즈니스 로직 검증에서 오류를 체크 할 때
     * 문자열로 에러를 가져와서 확인할 수 있도록 한다.
     */
    private String mLastErrorString;
    private int mLastErrorCode;
    /**
     * Guards init so that a second call returns 0 without rebuilding the paths, the keystore
     * handle or the password store.
     */
    private boolean initialized;

    public String getLastErrorString() {
        return mLastErrorString;
    }

    public int getLastErrorCode() {
        return mLastErrorCode;
    }

    /**
     * Stores only the context and the optional builder; nothing else is usable until init
     * succeeds.
     */
    public FingerprintCertManager(Context context, BiometricBuilder builder){
        mContext = context;
        mLastErrorString = "";
        mLastErrorCode = 0;
        initialized = false;
        mBiometricBuilder = builder;
    }

    /**
     * Without a builder, each authentication request fails with ERROR_NOT_SET_BIOMETRICBUILDER
     * until setBiometricBuilder is called.
     */
    public FingerprintCertManager(Context context) {
        this(context, null);
    }

    /**
     * @brief FCM을 사용하기 전 반드시 초기화를 진행하여, 지문인식 가능 상태 점검, 키스토어 생성 또는 로드, 증명서 폴더 생성 등의 작업을 선행한다
     * @return 성공 시 0, 실패 시 ERRORCODE의 에러코드
     *
     * 초기화 과정에서 발생할 수 있는 에러:
     *
     * 1. KeyStore 로딩 오류
     * 2. API Level 23 미만
     * 3. 단말기에 지문인식 하드웨어가 없거나 사용할 수 없음
     * 4. 지문이 등록되지 않음
     * 5. 지문 인증용 키 생성 실패
     * 6. 단말기에 지문인식 하드웨어가 없거나 지문이 등록되어 있지 않음 (SecurityException)
     */
    public int init(){
        // Returning early keeps the password already decrypted into mSecureCertPassword; running
        // the setup below again could replace it.
        if (initialized) {
            Log.v(TAG, "FCM is already initialized.");
            return 0;
        }
        // 저장 경로 설정, 파일명 정의
        mCertFolderPath = mContext.getApplicationInfo().dataDir + "/" + CERT_STORAGE_FOLDER_LABEL;
        // All three paths sit directly under the app data directory; existFiles and remakeAll
        // read, delete and write at exactly these locations.
        mPasswordFilePath = mContext.getApplicationInfo().dataDir + "/" + ENCRYPTED_CERT_PASSWORD_FILE_NAME;
        mIVFilePath = mContext.getApplicationInfo().dataDir + "/" + IV_FILE_NAME;

        // IV 및 랜덤 비밀번호 생성에 사용
        mRandom = new SecureRandom();

        // 복호화된 증명서 비밀번호를 보관하는 SecureData
        mSecureCertPassword = new SecureData();

        // Android KeyStore 생성
        try {
            // Passing null to load opens the AndroidKeyStore provider; the key checks and
            // generators below use this handle.
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            mKeyStore.load(null);
        } catch(Exception e) {
            mLastErrorString = "키스토어 로딩에 실패했습니다 : " + ERRORCODE.ERROR_KEYSTORE_LOADING.name();
            mLastErrorCode = ERRORCODE.ERROR_KEYSTORE_LOADING.getErrorCode();
            return mLastErrorCode;
        }

        try {
            // API 23 미만은 지원하지 않음
            if (Build.VERSION.SDK_INT < 23) {
                // KeyGenParameterSpec and the android.security.keystore classes used below first
                // exist at SDK 23.
                mLastErrorString = "API Level 23이상(마쉬멜로우)만 지원합니다 : " + ERRORCODE.ERROR_API_LEVEL_UNDER_23.name();
                mLastErrorCode = ERRORCODE.ERROR_API_LEVEL_UNDER_23.getErrorCode();
                return mLastErrorCode;
            }

            // 지문 인식 요구사항 체크
            int canAuthenticate = androidx.biometric.BiometricManager.from(mContext).canAuthenticate();
            // Any canAuthenticate result other than the three handled here, including success,
            // falls through to the key setup.
            if (canAuthenticate == androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE) {
                // 기기에 지문 센서가 없음
                mLastErrorString = "기기에 등록된 지문인식장치가 없습니다 : " + ERRORCODE.ERROR_NO_HARDWARE.name();
                mLastErrorCode = ERRORCODE.ERROR_NO_HARDWARE.getErrorCode();
                return mLastErrorCode;
            } else if (canAuthenticate == androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                // 기기에 지문이 없음
                mLastErrorString = "기기에 등록된 지문이 없습니다 : " + ERRORCODE.ERROR_NO_ENROLLED_FINGERPRINT.name();
                mLastErrorCode = ERRORCODE.ERROR_NO_ENROLLED_FINGERPRINT.getErrorCode();
                return mLastErrorCode;
            } else if (canAuthenticate == androidx.biometric.BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE) {
                // 지문 센서를 사용할 수 없음
                mLastErrorString = "기기에 등록된 지문인식장치가 없습니다 : " + ERRORCODE.ERROR_NO_HARDWARE.name();
                // An unavailable sensor is reported with the same code and message as missing
                // hardware.
                mLastErrorCode = ERRORCODE.ERROR_NO_HARDWARE.getErrorCode();
                return mLastErrorCode;
            }

            // The first key must be loaded before existFiles runs, because existFiles decrypts
            // with the mMasterSecretKey that existSecretKeyEntryInKeyStore sets as a side effect.
            // If the key or either file cannot be used, remakeAll wipes the folder and the files
            // and starts again: certificates in the folder were protected with a password that can
            // no longer be recovered.
            if (existSecretKeyEntryInKeyStore()) {
                // 이미 생성된 키스토어가 있는 경우
                if(existFiles()) {
                    // 생성된 비밀번호, IV 파일이 모두 있는 경우 - 증명서 폴더 존재 여부 점검
                    if(existFingerprintCertFolder() == false) {
                        // Only the folder is recreated here. The key, the password file and the IV
                        // file are kept, so the password decrypted by existFiles stays in use.
                        makeFingerprintCertFolder();
                    }
                } else {
                    // 생성된 비밀번호, IV 파일이 없는 경우: 증명서 폴더로 저장한 파일까지 모두 삭제하고 재생성
                    remakeAll();
                }
            } else {
                // 생성된 키스토어가 없는 경우
                remakeAll();
            }
            // 두번째 키가 없으면 생성
            if(existSecretKeyEntryInKeyStore2() == false) {
                // The second key is checked after the first-key step because remakeAll2 puts
                // mIvParameterSpec, which that step sets, into its spec. A nonzero result (-1, -2
                // or -3) appears in the message, and init fails with ERROR_INIT_KEYSTORE.
                int res = remakeAll2();
                if(res != 0) {
                    mLastErrorString = "지문등록에 필요한 키 생성에 실패했습니다. : (" + res + ")" + ERRORCODE.ERROR_INIT_KEYSTORE.name();
                    mLastErrorCode = ERRORCODE.ERROR_INIT_KEYSTORE.getErrorCode();
                    return mLastErrorCode;
                }
            }
        } catch (SecurityException e){
            // A SecurityException from the biometric or keystore calls above is reported as
            // missing hardware or fingerprint; initialized stays false, so init can be called
            // again.
            e.printStackTrace();
            mLastErrorString = "지문장치가 없거나 등록된 지문이 없습니다 : " + ERRORCODE.ERROR_NO_HARDWARE_OR_NO_FINGERPRINT.name();
            mLastErrorCode = ERRORCODE.ERROR_NO_HARDWARE_OR_NO_FINGERPRINT.getErrorCode();
            return mLastErrorCode;
        }

        // initialized is set only here, so every early return above leaves init callable again.
        initialized = true;
        return 0;
    }

    /**
     * Takes effect on the next authentication request, because both authenticate paths read
     * mBiometricBuilder when a request is made.
     */
    public void setBiometricBuilder(BiometricBuilder biometricBuilder){
        mBiometricBuilder = biometricBuilder;
    }

    /**
     * @brief 콜백이 설정되지 않은 경우 결과를 토스트로 표시할지 여부, false면 로그로 출력
     */
    private Boolean mShowToast = true;
    public void showToast(Boolean bShowToast){
        mShowToast = bShowToast;
    }



    /**
     * @return 만료되지 않은 증명서의 개수를 반환한다
     */
    public int count() {
        // Counts through getCertifcateList, so expired certificates are not included.
        return getCertifcateList().size();
    }

    /**
     * @brief 증명서를 등록
     * @param cert: 등록할 증명서 객체
     * @param pwd: 등록할 증명서의 패스워드를 ProtectedData로 보호하여 진입
     * @param useFP: 지문 인증 후 등록할지 여부
     * @return 지문을 사용하면 0, 아니면 등록 결과 (실패 시 에러코드)
     */
    public int addFingerprint(KSCertificate cert, ProtectedData pwd, boolean useFP) {
        int res;

        // On the fingerprint path, registration only starts here, and 0 means the prompt was
        // requested. The actual saveCertAndKey result reaches Callback.onAuthenticationSucceeded
        // as the errorCode for REGIST_CERT.
        if(useFP) {
            saveCertAndKeyWithFingerprint(cert, pwd);
            res = 0;
        } else {
            res = saveCertAndKey(cert, pwd);
        }

        return res;
    }

    /**
     * @brief 증명서를 삭제, 삭제과정에서 에러가 발생할 수 있기 때문에 리턴
     * @param cert: 삭제할 증명서 객체
     * @param useFP: 지문 인증 후 삭제할지 여부
     * @return 지문을 사용하면 0, 아니면 삭제 결과
     */
    public int deleteFingerprint(KSCertificate cert, boolean useFP) {
        int res;

        // As with addFingerprint, 0 on the fingerprint path means only that the request started;
        // the deleteCert result arrives later with DELETE_CERT.
        if(useFP) {
            deleteCertAndKeyWithFingerprint(cert);
            res = 0;
        } else {
            res = deleteCertAndKey(cert);
        }

        return res;
    }

    /**
     * @brief 인증세션 유지를 위한 함수
     * @param autoSign: true, false 로 변경
     */
    public void setAutoSign(boolean autoSign) {

        // Enabling while disabled turns the mode on and requires a new prompt. Enabling while
        // already on changes nothing unless an authenticated window has run out, in which case the
        // authentication and the interval are cleared. Disabling clears the mode, the
        // authentication and the interval.
        if(autoSign == true) {
            if(mAutoSign == true) {
                if(mFingerprintAuthenticated == false) {
                } else {
                    // 이미 지문 인증이 되어 있는 상태
                    if(getRemainTimeOfAutoSignInterval() > 0) {
                        // The window is still open (for example, 20 of 60 seconds remain), so the
                        // existing authentication is kept.
                        return;
                    } else {
                        // 잔여 시간이 만료된 경우엔 만료 상태 설정 : 반드시 시간 만료 여부에 따라 서명 요청 시 지문 인증요청
                        mFingerprintAuthenticated = false;  // 지문인식을 다시하라는 의미
                        // The interval also drops to 0, so setAutoSignInterval must be called
                        // again before a window can reopen.
                        mAutoSignInterval = 0;
                        return;
                    }
                }
            } else {
                mAutoSign = true;
                mFingerprintAuthenticated = false;
                return;
            }
        } else {
            // auto sign 되지 않도록 초기화
            mAutoSign = false;
            mFingerprintAuthenticated = false;
            mAutoSignInterval = 0;
            return;
        }
    }

    public void setAutoSignInterval(int second) {
        // Negative input is ignored; 0 turns the window off and makes the next request prompt.
        if (second < 0) return;
        if (second == 0) {
            mAutoSignInterval = 0;
            mFingerprintAuthenticated = false;
            return;
        }

        // Caps the window at one day, 86400 seconds. This also keeps mAutoSignInterval * 1000 at
        // 86,400,000 or less, within int range, where needFingerprintAuth and
        // getRemainTimeOfAutoSignInterval multiply it.
        if (second > 24 * 60 * 60) second = 24 * 60 * 60;

        // Lengthening the window, for example from 60 to 300 seconds, withdraws the current
        // authentication, so the longer window starts only after a new prompt; shortening it keeps
        // the authentication.
        if (second > mAutoSignInterval) {
            mFingerprintAuthenticated = false;
        }

        mAutoSignInterval = second;

    }

    /**
     * Passing null switches back to toast or log reporting; the callback is read each time a
     * result is delivered.
     */
    public void setFingerprintCertManagerCallback(Callback cb) {
        mCallback = cb;
    }


    /**
     * @brief 앱에 저장된 증명서들을 읽어 리스트로 반환한다.
     * @return 만료시간이 지나지 않은 증명서 목록
     */
    public Vector<KSCertificate> getCertifcateList() {
        Vector<KSCertificate> certificateList = null;
        try {
            // Loads the certificates saved under the folder label CERT_STORAGE_FOLDER_LABEL and
            // keeps only the unexpired ones. On KSException both error fields are set, on
            // IOException only the string is set, and null is returned in both cases.
            Iterable<KSCertificate> certificateIterable = KSCertificateLoader.getCertificateListfromAppWithGpki(mContext, CERT_STORAGE_FOLDER_LABEL);
            certificateList = KSCertificateLoader.FilterByExpiredTime(KSCertificateLoader.IterableToVector(certificateIterable));
        } catch (KSException e) {
            e.printStackTrace();
            mLastErrorString = "인증서 목록 추출중에 문제가 발생했습니다 : " + e.errorCode;
            mLastErrorCode = e.errorCode;
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            mLastErrorString = "인증서 목록 추출중에 파일입출력 문제가 발생했습니다";
            return null;
        }
        return certificateList;
    }

    /**
     * Same loading and filtering as getCertifcateList; the lookups below that return an index use
     * this method.
     */
    public Vector<KSCertificate> getCertificateList() {
        Vector<KSCertificate> certificateList = null;
        try {
            Iterable<KSCertificate> certificateIterable = KSCertificateLoader.getCertificateListfromAppWithGpki(mContext, CERT_STORAGE_FOLDER_LABEL);
            certificateList = KSCertificateLoader.FilterByExpiredTime(KSCertificateLoader.IterableToVector(certificateIterable));
        } catch (KSException e) {
            e.printStackTrace();
            mLastErrorString = "인증서 목록 추출중에 문제가 발생했습니다 : " + e.errorCode;
            mLastErrorCode = e.errorCode;
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            mLastErrorString = "인증서 목록 추출중에 파일입출력 문제가 발생했습니다";
            return null;
        }
        return certificateList;
    }

    public int getCertificateList(String subject) {
        // Returns the position of the first match in the unexpired list, or -3006 when subject is
        // null or nothing matches.
        if ( subject == null ) { return -3006; }

        Vector<KSCertificate> certList = getCertificateList();
        for ( int i=0; i<certList.size(); i++ ) {
            KSCertificate cert = certList.elementAt(i);
            // Matching ignores case and leading or trailing spaces on both sides, so " CN=Test "
            // equals "cn=test"; spacing inside the string must still agree.
            if ( cert.getSubjectDn().toLowerCase().trim().equals(subject.toLowerCase().trim()) ) { return i; }
        }
        return -3006;
    }

    public int getUserCertificate(String subject, String serialNumber) throws KSException {
        if ( subject == null ) { return -3006; }

        Vector<KSCertificate> certList = getCertificateList();
        for ( int i=0; i<certList.size(); i++ ) {
            KSCertificate cert = certList.elementAt(i);
            // Both the subject DN and the hex serial number must match under the same
            // lowercase-and-trim rules. The index refers to the filtered list, so it stays
            // meaningful only while that list is unchanged.
            if ( cert.getSubjectDn().toLowerCase().trim().equals(subject.toLowerCase().trim())
                    && cert.getSerialNumberHex().toLowerCase().trim().equals(serialNumber.toLowerCase().trim()) ) {
                return i;
            }
        }
        return -3006;
    }

    /**
     * @brief KeyStore에 마스터키가 존재하고, mMasterSecretKey에 로드되는지 확인 후 사용
     * @return 존재: true, 미존재: false
     */
    private boolean existSecretKeyEntryInKeyStore() {
        try {
            // No protection parameter is given, because AndroidKeyStore entries have no password;
            // an alias that does not exist gives null rather than an exception.
            KeyStore.Entry entry = mKeyStore.getEntry(KEY_STORE_ALIAS, null);
            if (entry == null) {
                return false;
            } else if (!(entry instanceof KeyStore.SecretKeyEntry)) {
                return false;
            } else {
                // Caching the key here lets existFiles decrypt without another keystore lookup.
                mMasterSecretKey = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
            }
        } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableEntryException e) {
            mLastErrorString = "키스토어에서 마스터키가 없거나 다른 종류이거나 가져오기에 실패했습니다.";
            return false;
        }
        return true;
    }

    /**
     * @brief 두번째 키가 KeyStore에 존재하는지 확인하고, BiometricBuilder에 넘길
     * mCipher2를 암호화 모드로 초기화한다
     * @return 존재: true, 미존재 또는 실패: false
     */
    private boolean existSecretKeyEntryInKeyStore2() {
        KeyStore.Entry entry;
        try {
            entry = mKeyStore.getEntry(KEY_STORE_ALIAS2, null);
            if (entry == null) {
                return false;
            } else if (!(entry instanceof KeyStore.SecretKeyEntry)) {
                return false;
            } else {
                mMasterSecretKey2 = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
                mCipher2 = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                // Encrypt mode with no IV argument lets the keystore provider pick a random IV.
                mCipher2.init(Cipher.ENCRYPT_MODE, mMasterSecretKey2);
            }
        } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableEntryException | NoSuchPaddingException | InvalidKeyException e) {
            mLastErrorString = "키스토어에서 마스터키가 없거나 다른 종류이거나 가져오기에 실패했습니다.";
            return false;
        }
        return true;
    }

    /**
     * @brief 암호화된 비밀번호파일을 읽어 복호화할 때 사용하는 iv 값을 가져와 파일을 복호화하는 작업과
     * 그 결과를 mSecureCertPassword에 저장한다
     * @return 파일읽기, 파일복호화의 모든 과정이 성공: true, 실패: false
     */
    private boolean existFiles() {
        byte[] encryptedCertPasswordData;
        byte[] iv;
        try {
            // 파일에서 비밀번호 읽기
            // 파일에서 iv 값 받기
            encryptedCertPasswordData = readBinFile(mPasswordFilePath);
            // Both files must exist. A missing file throws IOException, and init then rebuilds
            // everything through remakeAll.
            iv = readBinFile(mIVFilePath);

            // 복호화할 때 필요한 cipher 객체 복원
            mIvParameterSpec = new IvParameterSpec(iv);
            // The transformation must match the CBC and PKCS7 settings the key was generated with,
            // and the IV must be the one saved when the file was written; otherwise the decrypted
            // bytes will not be the password.
            mCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES
                    + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            mCipher.init(Cipher.DECRYPT_MODE, mMasterSecretKey, mIvParameterSpec);

            // 복호화된 비밀번호는 SecureData에 보관
            byte[] itemBytes = mCipher.doFinal(encryptedCertPasswordData);
            // The decrypted password (144 to 271 bytes when remakeAll wrote it) becomes the value
            // used for signing and for changePwd in saveCertAndKey.
            mSecureCertPassword = new SecureData(itemBytes);

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            mLastErrorString = "암호화된 인증서 패스워드 파일과 관련정보 읽어오기에 실패했습니다";
            return false;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException |
                InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
            mLastErrorString = "복호화용 Cipher 생성에 실패 했습니다";
            return false;
        }
    }

    /**
     * @brief 증명서를 저장할 폴더가 있는지 체크
     * @return 폴더가 존재하는지 체크한다 -> 폴더 이름은 CERT_STORAGE_FOLDER_LABEL
     */
    private boolean existFingerprintCertFolder() {
        // Only a directory counts; a plain file at that path makes this return false.
        File file = new File(mCertFolderPath);
        if (file.exists() && file.isDirectory()) {
            return true;    // Exist
        } else {
            return false;
        }
    }

    /**
     * @brief 폴더를 생성하는 코드
     * @return 0, 폴더이름은 CERT_STORAGE_FOLDER_LABEL
     */
    private int makeFingerprintCertFolder() {
        File f = new File(mCertFolderPath);
        // mkdirs also creates any missing parent directories, and it returns false without
        // throwing when the folder already exists.
        f.mkdirs(); // Make directory
        return 0;
    }

    /**
     * @brief 디렉토리의 모든 파일과 디렉토리를 삭제
     */
    private void clearDirectory(File fileObject) {
        // Deletes recursively, children first, because File.delete cannot remove a non-empty
        // directory. For a plain file only the final delete runs, which is how remakeAll removes
        // the password and IV files with the same method.
        if(fileObject.isDirectory()) {
            for(File each : fileObject.listFiles()) {
                if(each.isDirectory()) {
                    clearDirectory(each);
                } else {
                    each.delete();
                }
            }
        }

        // Deletes the object itself last; for a path that does not exist this just returns false.
        fileObject.delete();
    }

    /**
     * @brief 저장경로의 증명서 폴더와 비밀번호, IV 파일을 지우고 마스터키와 비밀번호를 새로 생성한다
     * @return 정상적으로 생성되면 0
     * 각 단계별로 다른 에러값을 반환한다
     */
    private int remakeAll() {
        // Delete all files in directory
        try {
            // Certificates in the folder were protected with the old random password, so they are
            // deleted along with the password and IV files before a new password is made.
            clearDirectory(new File(mCertFolderPath));
            clearDirectory(new File(mPasswordFilePath));
            clearDirectory(new File(mIVFilePath));

            // Reopened so that remakeAll works on a freshly loaded keystore handle.
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            mKeyStore.load(null);

            // 키 생성에 사용할 랜덤 IV 생성
            {
                // This IV goes only into the key generation spec. Encryption below uses the IV the
                // cipher chooses for itself, and that is the IV saved to the file.
                byte[] iv = new byte[16];
                mRandom.nextBytes(iv);
                mIvParameterSpec = new IvParameterSpec(iv);
            }
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");

            // No user authentication is required for this key, so existFiles can decrypt the
            // password on later runs without a prompt.
            KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(
                    KEY_STORE_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setAlgorithmParameterSpec(mIvParameterSpec)
                    .setUserAuthenticationRequired(false)
                    .setKeySize(128)
                    .build();

            keyGenerator.init(keyGenParameterSpec);
            keyGenerator.generateKey();

            // Reads the key back by alias to confirm it was stored as a secret key; -1 and -2
            // separate a missing entry from an entry of the wrong type.
            KeyStore.Entry entry = mKeyStore.getEntry(KEY_STORE_ALIAS, null);
            if (entry == null) {
                mLastErrorString = "마스터키 생성 후 키스토어에서 가져오기에 실패했습니다";
                return -1;
            } else if (!(entry instanceof KeyStore.SecretKeyEntry)) {
                mLastErrorString = "읽어온 키가 대칭키 방식이 아닙니다";
                return -2;
            } else {
                mMasterSecretKey = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
                mCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES
                        + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                // Encrypt mode with no IV argument makes the provider generate a random IV, which
                // is read back just below.
                mCipher.init(Cipher.ENCRYPT_MODE, mMasterSecretKey);
            }

            {   // 비밀번호 암호화할 때 사용되는 Cipher의 IV 값 파일 작성
                // Without this saved IV, the password file could not be decrypted after a restart.
                byte[] iv = mCipher.getIV();
                writeBinFile(mIVFilePath, iv);
            }

            {   // 랜덤 길이의 증명서 비밀번호를 생성하고 암호화하여 파일로 저장
                // nextInt(128) yields 0 to 127, and AES128_PADDING_LENGTH * 9 is 144, so the
                // password is 144 to 271 random bytes. For example, a draw of 40 gives 184 bytes,
                // which PKCS7 pads to a 192-byte ciphertext.
                byte[] item = new byte[mRandom.nextInt(128) + AES128_PADDING_LENGTH * 9];
                mRandom.nextBytes(item);
                byte[] encItem = mCipher.doFinal(item);
                // The plaintext stays in memory as the current certificate password; only the
                // ciphertext is written to disk.
                mSecureCertPassword = new SecureData(item);
                writeBinFile(mPasswordFilePath, encItem);
                // Overwrites the local copy of the ciphertext with random bytes once it has been
                // written.
                mRandom.nextBytes(encItem);
            }

            // The empty folder is created last, ready for saveCertAndKey.
            makeFingerprintCertFolder();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure after the wipe returns -3 and leaves the folder and files in whatever
            // state the exception interrupted.
            return -3;
        }
    }

    /**
     * @brief 사용자 인증이 필요한 두번째 키를 생성하고 mCipher2를 초기화한다
     * @return 정상적으로 생성되면 0
     * 각 단계별로 다른 에러값을 반환한다
     */
    private int remakeAll2() {
        try {
            // Builds the second key, which requires user authentication. Its cipher is the one
            // passed to the biometric prompt; the password is protected by the first key's cipher,
            // not this one.
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            mKeyStore.load(null);

            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");

            // mIvParameterSpec goes into this spec too, so the first-key step in init must already
            // have set it.
            KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(
                    KEY_STORE_ALIAS2,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setAlgorithmParameterSpec(mIvParameterSpec)
                    .setUserAuthenticationRequired(true)
                    .setKeySize(128)
                    .build();

            keyGenerator.init(keyGenParameterSpec);
            keyGenerator.generateKey();

            KeyStore.Entry entry = mKeyStore.getEntry(KEY_STORE_ALIAS2, null);
            if (entry == null) {
                // -1 and -2 mirror remakeAll; init turns any nonzero result into
                // ERROR_INIT_KEYSTORE.
                return -1;
            } else if (!(entry instanceof KeyStore.SecretKeyEntry)) {
                return -2;
            }

            mMasterSecretKey2 = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
            mCipher2 = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES
                    + "/" + KeyProperties.BLOCK_MODE_CBC
                    + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // Initialised in encrypt mode immediately so that mCipher2 is ready for the next
            // BiometricBuilder.setCipher.
            mCipher2.init(Cipher.ENCRYPT_MODE, mMasterSecretKey2);
        } catch (Exception e) {
            e.printStackTrace();
            return -3;
        }
        return 0;
    }

    /**
     * @brief 전체파일을 읽어와 byte[]로 변환 후 메모리에서 처리
     * @param absoluteFilePath - 읽을 파일의 절대경로
     * @throws IOException - 파일읽기중 발생에러
     */
    private byte[] readBinFile(String absoluteFilePath) throws IOException {
        File f = new File(absoluteFilePath);
        FileInputStream fileInputStream = new FileInputStream(f);
        FileChannel fileChannel = fileInputStream.getChannel();
        long fileSize = fileChannel.size();
        // Sizes the array from the channel's file size and fills it with a single read call; used
        // for the small password and IV files.
        byte[] itemBytes = new byte[(int) fileSize];
        fileInputStream.read(itemBytes);
        fileInputStream.close();
        return itemBytes;
    }

    /**
     * @brief 파일을 읽을 때와 마찬가지로 byte[]로 전달받은 데이터를 디스크에 쓴다
     * @param absoluteFilePath - 파일을 저장할 절대경로
     * @param data - 파일에 저장할 데이터
     * @throws IOException - 파일쓰기중 발생에러
     */
    private void writeBinFile(String absoluteFilePath, byte[] data) throws IOException {
        File encPwdFile = new File(absoluteFilePath);
        // Opening the stream creates the file or truncates an existing one, so the previous
        // password or IV is replaced entirely.
        FileOutputStream fileOutputStream = new FileOutputStream(encPwdFile);
        fileOutputStream.write(data);
        fileOutputStream.flush();
        fileOutputStream.close();
    }

    /**
     * @brief 증명서를 등록할 때 지문인식으로 인증서를 저장
     * @param cert - 저장할 인증서 객체
     * @param certPassword - 저장할 인증서의 비밀번호
     */
    public void saveCertAndKeyWithFingerprint(KSCertificate cert, ProtectedData certPassword) {
        // Keeps the user's password until the prompt succeeds; onAuthenticationSucceeded then
        // calls saveCertAndKey with it under REGIST_CERT.
        mOPERATION = OPERATION.REGIST_CERT;
        mKSCertificate = cert;
        mUserInputCertPassword = certPassword;
        doFingerprintAuthenticate();
    }

    /**
     * @brief "DalroNiaFingerprint" 라벨의 인증서 저장소에 인증서와 비밀키를 저장하고,
     * 저장된 인증서의 비밀번호를 내부 랜덤 비밀번호로 변경한다
     */
    public int saveCertAndKey(KSCertificate cert, ProtectedData certPassword) {
        try {
            // Copies the certificate and key bytes out of the given object so they can be written
            // into this manager's own folder; init must have run first, because the password
            // change below uses mSecureCertPassword.
            byte[] certByteArray = cert.getCertByteArray();
            byte[] keyByteArray = cert.getKeyByteArray();
            if (!KSCertificateManager.saveCertAndKeytoApp(CERT_STORAGE_FOLDER_LABEL, certByteArray, keyByteArray, mContext)) {
                mLastErrorString = "saveCertAndKey : 인증서와 비밀키 저장에 실패했습니다 : " + ERRORCODE.ERROR_SAVECERTANDKEY_TO_APP.name();
                mLastErrorCode = ERRORCODE.ERROR_SAVECERTANDKEY_TO_APP.getErrorCode();
                return mLastErrorCode;
            }

            // create KSCertificate object from directory
            Iterable<KSCertificate> kscertList = KSCertificateLoader.getCertificateListfromAppWithGpki(mContext,
                    CERT_STORAGE_FOLDER_LABEL);

            KSCertificate targetKSCert = null;
            for (KSCertificate c : kscertList) {
                // Finds the saved copy again by exact subject DN comparison, which is
                // case-sensitive unlike getCertificateList(String), and takes the first hit in the
                // order the folder is listed.
                if (c.getSubjectDn().compareTo(cert.getSubjectDn()) == 0) {
                    targetKSCert = c;
                    break;
                }
            }
            // If the certificate just saved cannot be found, the save did not produce an entry the
            // loader can read.
            if (targetKSCert == null) {
                mLastErrorString = "saveCertAndKey : 앱 내부에서 인증서와 비밀키 가져오기에 실패했습니다 : " + ERRORCODE.ERROR_GET_CERTANDKEY_IN_APP.name();
                mLastErrorCode = ERRORCODE.ERROR_GET_CERTANDKEY_IN_APP.getErrorCode();
                return mLastErrorCode;
            }

            // 저장된 인증서의 비밀번호를 내부 랜덤 비밀번호로 변경, 실패 시 저장한 인증서 삭제
            int protectionRes = KSCertificateManager.changePwd(targetKSCert, certPassword, mSecureCertPassword);

            // changePwd replaces the user's password with the internal random one, so later
            // signing needs only mSecureCertPassword. A negative result undoes the registration by
            // deleting the saved copy, which is still protected by the user's password.
            if(protectionRes < 0) {
                mLastErrorString = "인증서와 비밀키 저장 후 패스워드 변경에 실패했습니다 : " + protectionRes;
                mLastErrorCode = protectionRes;
                KSCertificateManager.deleteCert(targetKSCert);

                return protectionRes;
            }

            return 0;
        } catch (IOException e) {
            // An IOException anywhere in the try block is reported with ERROR_CHANGEPWD_IN_APP.
            e.printStackTrace();
            mLastErrorString = "지문 인증서의 패스워드 변경에 실패했습니다 : " + ERRORCODE.ERROR_CHANGEPWD_IN_APP.name();
            mLastErrorCode = ERRORCODE.ERROR_CHANGEPWD_IN_APP.getErrorCode();
            return mLastErrorCode;
        } catch(KSException kse) {
            mLastErrorCode = kse.errorCode;
            mLastErrorString = "앱 내부에서 인증서 목록을 만드는데 실패했습니다 : " + mLastErrorCode;
            return mLastErrorCode;
        }
    }

    private boolean needFingerprintAuth() {
        // Checks in order: never authenticated means prompt; a zero interval means prompt;
        // otherwise the prompt is skipped only when auto-sign is on and less than the interval has
        // passed since mLastSignTime. Example: interval 60 and last signature 25000 ms ago, 25000
        // < 60000, so no prompt.
        if(mFingerprintAuthenticated == false) {
            // 지문미인증 상태의 경우 반드시 지문 인증 필요
            return true;
        } else if (mAutoSignInterval == 0) { // 예외처리 zero case
            return true;
        } else {
            // 지문 인증이 된 상태에서 자동서명 시간이 아직 소진되지 않은 경우
            if(mAutoSign == true) {
                if(System.currentTimeMillis()-mLastSignTime < (mAutoSignInterval*1000)) {
                    return false;   // 잔여 시간이 있기 때문에 지문인식 인증 필요 없음
                } else {
                    return true;    // 잔여 시간이 없기 때문에 지문인식 인증 필요
                }
            }
        }

        // Reached when authenticated with a nonzero interval but auto-sign is off, so a prompt is
        // required.
        return true; // 그외지문인식 인증이 필요한 경우
    }

    /**
     * @brief 자동서명여부에 따라 지문인증이 필요한지 여부 확인
     */
    private void doFingerprintAuthenticateAuto() {
        try {
            // While the window is open, the operation runs at once through
            // onAuthenticationSucceeded, which also resets mLastSignTime and so extends the
            // window.
            if(needFingerprintAuth()) {
                if (mCallback == null) {
                    if (mShowToast) {
                        Toast.makeText(mContext, "Scan fingerprint now!!", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.v(TAG, "Scan fingerprint now!!");
                    }
                }

                // The builder's cipher is replaced with mCipher2 before each build, so each new
                // BiometricManager is built with the second key's cipher.
                if (mBiometricBuilder != null) {
                    // 내부에서 사용하는 cipher를 넘기기 위함
                    mBiometricBuilder.setCipher(mCipher2);

                    mBiometricManager = mBiometricBuilder.build();
                    mBiometricManager.authenticate(this);
                } else {
                    mLastErrorString = "BiometricBuilder가 설정되지 않았습니다. : " + ERRORCODE.ERROR_NOT_SET_BIOMETRICBUILDER.name();
                    mLastErrorCode = ERRORCODE.ERROR_NOT_SET_BIOMETRICBUILDER.getErrorCode();
                    // Without a builder, the failure is delivered as an authentication error,
                    // through the callback or a toast or log line, rather than thrown.
                    onAuthenticationError(mLastErrorCode, mLastErrorString);
                }
            } else {
                // 자동서명인 경우 바로 지문인증된 Callback 사용
                onAuthenticationSucceeded();
            }
        } catch (SecurityException e) {
            // A SecurityException only records the error; no callback is notified on this path.
            e.printStackTrace();
            mLastErrorString = "지문 검증 작업에 문제가 있습니다 : " + ERRORCODE.ERROR_FINGERPRINT_AUTHENTICATION.name();
            mLastErrorCode = ERRORCODE.ERROR_FINGERPRINT_AUTHENTICATION.getErrorCode();
        }
    }

    /**
     * @brief 무조건 지문인증을 요청
     */
    private void doFingerprintAuthenticate() {
        // Same flow as doFingerprintAuthenticateAuto, but it always prompts and ignores the
        // auto-sign window; registration, deletion and the _NonAuto methods use this path.
        try {
            if (mCallback == null) {
                if(mShowToast) {
                    android.widget.Toast.makeText(mContext, "Scan fingerprint now!!", Toast.LENGTH_SHORT).show();
                } else {
                    Log.v(TAG, "Scan fingerprint now!!");
                }
            }

            if(mBiometricBuilder != null) {
                // 내부에서 사용하는 cipher를 넘기기 위함
                mBiometricBuilder.setCipher(mCipher2);

                mBiometricManager = mBiometricBuilder.build();
                mBiometricManager.authenticate(this);
            } else {
                mLastErrorString = "BiometricBuilder가 설정되지 않았습니다. : " + ERRORCODE.ERROR_NOT_SET_BIOMETRICBUILDER.name();
                mLastErrorCode = ERRORCODE.ERROR_NOT_SET_BIOMETRICBUILDER.getErrorCode();
                onAuthenticationError(mLastErrorCode, mLastErrorString);
            }

        } catch (SecurityException e) {
            e.printStackTrace();
            mLastErrorString = "지문 검증 작업에 문제가 있습니다 : " + ERRORCODE.ERROR_FINGERPRINT_AUTHENTICATION.name();
            mLastErrorCode = ERRORCODE.ERROR_FINGERPRINT_AUTHENTICATION.getErrorCode();
        }
    }

    /**
     * @brief 자동서명여부에 따라 지문인증이 필요한지 여부 확인
     */
    public void koscomSign(KSCertificate cert, byte[] plainData) {
        // The operation fields are set first, because doFingerprintAuthenticateAuto may call
        // onAuthenticationSucceeded right away when the window is open.
        mOPERATION = OPERATION.KOSCOM_SIGN;
        mKSCertificate = cert;
        mData = plainData;

        doFingerprintAuthenticateAuto();
    }

    /**
     * Always prompts, even inside an open auto-sign window; a successful prompt still starts a new
     * window.
     */
    public void koscomSign_NonAuto(KSCertificate cert, byte[] plainData) {
        mOPERATION = OPERATION.KOSCOM_SIGN;
        mKSCertificate = cert;
        mData = plainData;

        doFingerprintAuthenticate();
    }

    /**
     * Synchronous variant. It returns the signature only while no prompt is needed and never
     * prompts itself. Null comes back both when a prompt would be needed and when signing throws;
     * only the second case updates the error fields.
     */
    public byte[] koscomSign_Auto(KSCertificate targetkscert, byte[] inputdata) {
        if (needFingerprintAuth() == false) {
            byte[] res;
            try {
                res = KSSign.koscomSign(targetkscert, inputdata, mSecureCertPassword);
                // Each successful auto signature restarts the window from the current time.
                mLastSignTime = System.currentTimeMillis();
            } catch(KSException kse) {
                kse.printStackTrace();
                mLastErrorCode = kse.errorCode;
                mLastErrorString = "koscomSign 생성 중 발생한 에러입니다 : " + mLastErrorCode;
                return null;
            }
            return res;
        } else {
            return null;
        }
    }

    /**
     * @brief 자동서명여부에 따라 지문인증이 필요한지 여부 확인
     */
    public void koscomBriefSign(KSCertificate cert, byte[] plainData) {
        mOPERATION = OPERATION.KOSCOM_BRIEF_SIGN;
        mKSCertificate = cert;
        mData = plainData;

        doFingerprintAuthenticateAuto();
    }

    public void koscomBriefSign_NonAuto(KSCertificate cert, byte[] plainData) {
        mOPERATION = OPERATION.KOSCOM_BRIEF_SIGN;
        mKSCertificate = cert;
        mData = plainData;

        doFingerprintAuthenticate();
    }

    /**
     * Same contract as koscomSign_Auto, except that any Exception during signing is caught and
     * recorded as code -1, and res stays null.
     */
    public byte[] koscomBriefSign_Auto(KSCertificate targetkscert, byte[] inputdata) {
        byte[] res = null;
        if (needFingerprintAuth()) {
            return res;
        } else {
            try {
                res = KSSign.koscomBriefSign(targetkscert, inputdata, mSecureCertPassword);
                mLastSignTime = System.currentTimeMillis();
            } catch (Exception e) {
                mLastErrorString = "koscomBriefSign 생성 중 에러발생";
                mLastErrorCode = -1;
                e.printStackTrace();
            }
        }
        return res;
    }


    /**
     * @brief 자동서명여부에 따라 지문인증이 필요한지 여부 확인
     */
    public void CMSSign(KSCertificate cert, byte[] plainData) {
        mOPERATION = OPERATION.CMS_SIGN;
        mKSCertificate = cert;
        mData = plainData;

        doFingerprintAuthenticateAuto();
    }

    public void CMSSign_NonAuto(KSCertificate cert, byte[] plainData) {
        mOPERATION = OPERATION.CMS_SIGN;
        mKSCertificate = cert;
        mData = plainData;

        doFingerprintAuthenticate();
    }

    /**
     * Same contract as koscomSign_Auto, using cmsSign with the password object.
     */
    public byte[] CMSSign_Auto(KSCertificate targetkscert, byte[] inputdata) {
        byte[] res = null;
        if (needFingerprintAuth()) {
            return res;
        } else {
            try {
                res = KSSign.cmsSign(targetkscert, inputdata, mSecureCertPassword);
                mLastSignTime = System.currentTimeMillis();
            } catch (KSException kse) {
                kse.printStackTrace();
                mLastErrorCode = kse.errorCode;
                mLastErrorString = "CMSSign 생성 중 에러 발생 : " + mLastErrorCode;
                return null;
            }

        }
        return res;
    }

    /**
     * @brief 자동서명여부에 따라 지문인증이 필요한지 여부 확인
     */
    public void CMSBriefSign(KSCertificate cert, byte[] plainData) {
        mOPERATION = OPERATION.CMS_BRIEF_SIGN;
        mKSCertificate = cert;
        mData = plainData;

        doFingerprintAuthenticateAuto();
    }

    public void CMSBriefSign_NonAuto(KSCertificate cert, byte[] plainData) {
        mOPERATION = OPERATION.CMS_BRIEF_SIGN;
        mKSCertificate = cert;
        mData = plainData;

        doFingerprintAuthenticate();
    }

    /**
     * Same contract as koscomSign_Auto, using briefSign.
     */
    public byte[] CMSBriefSign_Auto(KSCertificate targetkscert, byte[] inputdata) {
        byte[] res = null;
        if (needFingerprintAuth()) {
            return res;
        } else {
            try {
                res = KSSign.briefSign(targetkscert, inputdata, mSecureCertPassword);
                mLastSignTime = System.currentTimeMillis();
            } catch (KSException kse) {
                kse.printStackTrace();
                mLastErrorCode = kse.errorCode;
                mLastErrorString = "CMSBriefSign 생성 중 에러 발생 : " + mLastErrorCode;
                return null;
            }
        }
        return res;
    }


    /**
     * @brief 자동서명여부에 따라 지문인증이 필요한지 여부 확인
     */
    public void CMSSignWithSigningTime(KSCertificate cert, byte[] plainData, byte[] signingtime) {
        mOPERATION = OPERATION.CMS_SIGN_WITH_SIGNINGTIME;
        mKSCertificate = cert;
        mData = plainData;
        mSigningTime = signingtime;

        doFingerprintAuthenticateAuto();
    }

    public void CMSSignWithSigningTime_NonAuto(KSCertificate cert, byte[] plainData, byte[] signingtime) {
        mOPERATION = OPERATION.CMS_SIGN_WITH_SIGNINGTIME;
        mKSCertificate = cert;
        mData = plainData;
        mSigningTime = signingtime;

        doFingerprintAuthenticate();
    }

    /**
     * Same contract as koscomSign_Auto, passing the caller's signing time straight through instead
     * of mSigningTime.
     */
    public byte[] CMSSignWithSigningTime_Auto(KSCertificate targetkscert, byte[] inputdata, byte[] signingtime) {
        byte[] res;
        if (needFingerprintAuth() == false) {
            try {
                res = KSSign.cmsSignWithSigningTime(targetkscert, inputdata, mSecureCertPassword, signingtime);
                mLastSignTime = System.currentTimeMillis();
            } catch (KSException kse) {
                kse.printStackTrace();
                mLastErrorCode = kse.errorCode;
                mLastErrorString = "CMSSignWithSigningTime 생성 중 에러 발생 : " + mLastErrorCode;
                return null;
            }
            return res;
        } else {
            return null;
        }
    }

    /**
     * @brief 자동서명여부에 따라 지문인증이 필요한지 여부 확인
     */
    public void MydataSign(KSCertificate cert, byte[] plainData, byte[] signingtime) {
        // plainData must be a JSON array of request entries; after authentication, myDataSign
        // parses it and the result is JSON text as bytes.
        mOPERATION = OPERATION.MYDATA_SIGN;
        mKSCertificate = cert;
        mData = plainData;
        mSigningTime = signingtime;

        doFingerprintAuthenticateAuto();
    }

    /**
     * Variant of MydataSign that always prompts.
     */
    public void MydataSign_NonAuto(KSCertificate cert, byte[] plainData, byte[] signingtime) {
        mOPERATION = OPERATION.MYDATA_SIGN;
        mKSCertificate = cert;
        mData = plainData;
        mSigningTime = signingtime;

        doFingerprintAuthenticate();
    }

    /**
     * @brief 지문 인증 없이 인증서를 삭제
     */
    public int deleteCertAndKey(KSCertificate targetCert) {
        // Deletes immediately without a prompt; the library's return value is passed through
        // unchanged.
        return KSCertificateManager.deleteCert(targetCert);
    }

    /**
     * The deletion runs only after a successful prompt; if the prompt is cancelled or fails, the
     * certificate stays in place.
     */
    public void deleteCertAndKeyWithFingerprint(KSCertificate targetCert) {
        mOPERATION = OPERATION.DELETE_CERT;
        mKSCertificate = targetCert;
        doFingerprintAuthenticate();
    }

    /**
     * @brief 지문인식 대기 상태 취소
     */
    public void cancelFingerprintAuthentication() {
        // Does nothing if no prompt was ever built; otherwise cancels through the most recently
        // built BiometricManager.
        if (mBiometricManager != null) {
            mBiometricManager.cancelAuthentication();
        }
    }

    /**
     * Also called directly by the authenticate paths when no builder is set; without a callback,
     * the message goes to a long toast or to the log.
     */
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (mCallback == null) {
            if (mShowToast) {
                Toast.makeText(mContext.getApplicationContext(), errString, Toast.LENGTH_LONG).show();
            } else {
                Log.v(TAG, errString.toString());
            }
        } else {
            mCallback.onAuthenticationError(errorCode, errString);
        }
    }

    /**
     * Reports a rejected attempt without changing any state, so mFingerprintAuthenticated and the
     * pending operation stay as they were.
     */
    public void onAuthenticationFailed() {
        if (mCallback == null) {
            if (mShowToast) {
                Toast.makeText(mContext.getApplicationContext(), "onAuthenticationFailed", Toast.LENGTH_LONG).show();
            } else {
                Log.v(TAG, "onAuthenticationFailed");
            }
        } else {
            mCallback.onAuthenticationFailed();
        }
    }

    /**
     * @brief 지문 인증 성공 후 설정된 연산을 수행하고 결과를 콜백으로 전달한다
     */
    public void onAuthenticationSucceeded() {
        // Marks the session as authenticated and records the time before running the operation, so
        // the auto-sign window opens even if the operation then fails.
        mFingerprintAuthenticated = true;
        mLastSignTime = System.currentTimeMillis();

        if (mCallback == null) {
            if (mShowToast) {
                android.widget.Toast.makeText(mContext.getApplicationContext(), "onAuthenticationSucceeded", android.widget.Toast.LENGTH_LONG).show();
            } else {
                Log.v(TAG, "onAuthenticationSucceeded");
            }
        }

        try {
            int errorCode = 0;
            byte[] resultData = null;

            // Dispatches on the operation stored by the latest request method; the certificate,
            // data and signing time read below are the values that request stored.
            switch (mOPERATION) {
                case KOSCOM_SIGN:
                    // mSecureCertPassword를 이용하여 코스콤 서명 수행
                    resultData = KSSign.koscomSign(mKSCertificate, mData, mSecureCertPassword);
                    // The signature's length doubles as its success code; 0 means the library
                    // returned null.
                    errorCode = resultData != null ? resultData.length : 0;
                    break;

                case KOSCOM_BRIEF_SIGN:
                    // 결과 버퍼를 미리 할당하고 서명 길이를 반환받는 방식
                    byte[] resultDataExtra = new byte[(int) mData.length + 4096];
                    // This overload writes into a buffer of mData.length + 4096 bytes and returns
                    // the signature length. For example, 100 data bytes give a 4196-byte buffer,
                    // and a return of 1500 copies exactly 1500 bytes into resultData; a return of
                    // zero or less is reported as -3003.
                    errorCode = KSSign.koscomBriefSign(resultDataExtra, mData, mKSCertificate.getCertPath(), mSecureCertPassword);
                    if (errorCode > 0) {
                        resultData = new byte[errorCode];
                        System.arraycopy(resultDataExtra, 0, resultData, 0, errorCode);
                    }else {
                        errorCode = -3003;
                    }
                    break;

                case CMS_SIGN:
                    // 비밀번호를 byte[]로 넘기는 서명 함수 사용
                    byte[] mSecureCertPassword2 = mSecureCertPassword.getData();
                    // CMS_SIGN, CMS_BRIEF_SIGN, CMS_SIGN_WITH_SIGNINGTIME, GET_RANDOM and
                    // MYDATA_SIGN pass the raw password bytes from getData instead of the
                    // ProtectedData object.
                    resultData = KSSign.cmsByteSign(mKSCertificate, mData, mSecureCertPassword2);
                    errorCode = resultData != null ? resultData.length : 0;
                    break;

                case CMS_BRIEF_SIGN:
                    byte[] mSecureCertPassword3 = mSecureCertPassword.getData();
                    resultData = KSSign.briefByteSign(mKSCertificate, mData, mSecureCertPassword3);
                    errorCode = resultData != null ? resultData.length : 0;
                    break;

                case CMS_SIGN_WITH_SIGNINGTIME:
                    byte[] mSecureCertPassword4 = mSecureCertPassword.getData();
                    resultData = KSSign.cmsSignWithSigningTime(mKSCertificate, mData, mSecureCertPassword4, mSigningTime);
                    errorCode = resultData != null ? resultData.length : 0;
                    break;

                case DELETE_CERT:
                    // Deletion returns only a status code; resultData stays null.
                    errorCode = KSCertificateManager.deleteCert(mKSCertificate);
                    break;

                case REGIST_CERT:
                    // Runs the save with the password the user gave to
                    // saveCertAndKeyWithFingerprint; any failure comes back in its return code,
                    // not as an exception.
                    errorCode = saveCertAndKey(mKSCertificate, mUserInputCertPassword);
                    break;

                case GET_RANDOM:
                    byte[] mSecureCertPassword6 = mSecureCertPassword.getData();
                    resultData = KSCertificateManager.getRandom(mKSCertificate, mSecureCertPassword6);
                    errorCode = resultData != null ? resultData.length : 0;
                    break;

                case MYDATA_SIGN:
                    byte[] mSecureCertPassword7 = mSecureCertPassword.getData();
                    // The raw password bytes go into the inputdata parameter, which myDataSign
                    // forwards to each CMS signature as the password.
                    resultData = myDataSign(mKSCertificate, mSecureCertPassword7);
                    errorCode = resultData != null ? resultData.length : 0;
                    break;

                default:
                    break;
            }

            // Without a callback, the result bytes are not delivered anywhere; only a completion
            // message is shown or logged.
            if (mCallback == null) {
                if (mShowToast) {
                    Toast.makeText(mContext.getApplicationContext(), mOPERATION.name() + " completed.", Toast.LENGTH_LONG).show();
                } else {
                    Log.v(TAG, mOPERATION.name() + " completed.");
                }
            } else {
                mCallback.onAuthenticationSucceeded(mOPERATION, errorCode, resultData);
            }
            return;

        } catch(KSException kse) {
            kse.printStackTrace();
            // A library failure is still reported through onAuthenticationSucceeded, with the
            // exception's code and null data, because the authentication itself did succeed.
            mLastErrorCode = kse.errorCode;
            mLastErrorString = "지문검증 후에 발생하는 에러입니다 : " + mLastErrorCode;
            if (mCallback != null) {
                mCallback.onAuthenticationSucceeded(mOPERATION, kse.errorCode, null);
            }
            return;
        }
    }


    /**
     * Inner class, so it needs an enclosing FingerprintCertManager. It reads one request entry
     * made of orgCode, consentInfo and ucpidRequestInfo; ucpidRequestInfo holds userAgreement,
     * ispUrlInfo, ucpidNonce and a userAgreeInfo object with five booleans.
     */
    public class UCPIDParser {
        public String orgCode;
        public String userAgreement;
        public boolean realName;
        public boolean gender;
        public boolean nationalInfo;
        public boolean birthDate;
        public boolean ci;
        public String ucpidNonce;
        public String ispUrlInfo;
        public String consentInfo;

        public UCPIDParser(JSONObject obj) throws JSONException {
            parse(obj);
        }

        private void parse(JSONObject json) throws JSONException {
            // Every key read here is required: getString, getBoolean and getJSONObject throw
            // JSONException when a key is missing or cannot be converted, and myDataSign turns
            // that into a KSException.
            JSONObject ucpidEntry = json.getJSONObject("ucpidRequestInfo");

            orgCode = json.getString("orgCode");
            userAgreement = ucpidEntry.getString("userAgreement");

            JSONObject userAgreeInfo = ucpidEntry.getJSONObject("userAgreeInfo");
            realName = userAgreeInfo.getBoolean("realName");
            gender = userAgreeInfo.getBoolean("gender");
            nationalInfo = userAgreeInfo.getBoolean("nationalInfo");
            birthDate = userAgreeInfo.getBoolean("birthDate");
            ci = userAgreeInfo.getBoolean("ci");

            ispUrlInfo = ucpidEntry.getString("ispUrlInfo");
            ucpidNonce = ucpidEntry.getString("ucpidNonce");

            // consentInfo is kept as the serialised object text, and the bytes of that text are
            // what gets signed.
            consentInfo = json.getJSONObject("consentInfo").toString();
        }
    }

    /**
     * Signs each entry of the JSON array held in mData. targetkscert is the signing certificate,
     * and inputdata is passed as the password argument of every signature.
     */
    private byte[] myDataSign(KSCertificate targetkscert, byte[] inputdata) throws KSException {
        try {
            // Reads the request from the mData field rather than from a parameter, so the
            // plainData given to MydataSign is what gets parsed.
            JSONArray root = new JSONArray(new String(mData));
            JSONObject output = new JSONObject();
            JSONArray signedDataList = new JSONArray();

            for (int i = 0; i < root.length(); i++) {
                JSONObject entry = (JSONObject) root.get(i);
                UCPIDParser reqInfo = new UCPIDParser(entry);

                // Builds the personal-information request from the five consent flags, the nonce
                // decoded from URL-safe Base64, and the bytes of the agreement and URL strings.
                byte[] plainPersonInfo = KSMyData.UCPIDRequestInfo(
                        reqInfo.realName,
                        reqInfo.gender,
                        reqInfo.nationalInfo,
                        reqInfo.birthDate,
                        reqInfo.ci,
                        Base64.decode(reqInfo.ucpidNonce, Base64.URL_SAFE),
                        reqInfo.userAgreement.getBytes(),
                        reqInfo.ispUrlInfo.getBytes());

                // Each entry produces two signatures with the same certificate, password and
                // signing time: one over the request info and one over the consent text.
                byte[] signedPersonInfoReq = KSSign.cmsSignWithSigningTime(targetkscert, plainPersonInfo, inputdata, mSigningTime);
                byte[] signedConsent = KSSign.cmsSignWithSigningTime(targetkscert, reqInfo.consentInfo.getBytes(), inputdata, mSigningTime);

                JSONObject signedDataListEntry = new JSONObject();
                signedDataListEntry.put("orgCode", reqInfo.orgCode);
                // Signatures are stored as URL-safe Base64 without padding.
                signedDataListEntry.put("signedPersonInfoReq", encodeURLSafeBase64(signedPersonInfoReq));
                signedDataListEntry.put("signedConsent", encodeURLSafeBase64(signedConsent));
                signedDataList.put(signedDataListEntry);
            }

            output.put("signedDataList", signedDataList);
            // The output has the shape {signedDataList: [{orgCode, signedPersonInfoReq,
            // signedConsent}, ...], caOrg: the certificate's issuer organisation}; an empty input
            // array gives an empty list.
            output.put("caOrg", targetkscert.getIssuerOrg());

            // Returned as the bytes of the JSON text; onAuthenticationSucceeded reports their
            // length as errorCode.
            return output.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
            throw new KSException(-3905); // MYDATA Sign : JSON Exception
        }
    }

    /**
     * Removes '.' and '~' characters, then restores '=' padding from the length mod 4 before
     * decoding: a 6-character input gets "==" to reach 8, a 7-character input gets one "=", and a
     * remainder of 1 gets no padding.
     */
    private byte[] decodeURLSafeBase64(String data) {
        data = data.replaceAll("\\.", "");
        data = data.replaceAll("~", "");

        StringBuffer sb = new StringBuffer(data);
        int paddingCharCount = sb.length() % 4;
        if (paddingCharCount == 2) {
            sb.append("==");
        } else if (paddingCharCount == 3) {
            sb.append("=");
        }

        return android.util.Base64.decode(sb.toString().getBytes(), Base64.URL_SAFE);
    }

    private String encodeURLSafeBase64(byte[] data) {
        // NO_WRAP keeps the output on a single line. Cutting at the first '=' removes all padding,
        // since '=' appears only at the end; for example, 4 input bytes encode to 8 characters
        // ending in "==", and 6 characters are returned.
        String tmp = new String(Base64.encode(data, Base64.URL_SAFE | Base64.NO_WRAP));
        int idx = tmp.indexOf("=");
        if (idx != -1)
            tmp = tmp.substring(0, idx);
        return tmp;
    }

    /**
     * Passes straight through to the certificate; needs neither initialisation nor authentication.
     */
    public byte[] getPublicKey(KSCertificate targetkscert) {
        return targetkscert.getPublicKey();
    }

    /**
     * 자동서명여부에 따라 지문인증 후 난수를 발급한다. 결과는 콜백으로 전달된다.
     * @param targetkscert
     */
    public void getRandom(KSCertificate targetkscert) {
        mOPERATION = OPERATION.GET_RANDOM;
        mKSCertificate = targetkscert;
        // GET_RANDOM clears mData, so no sign data from an earlier request stays in the field; the
        // random bytes come back through the callback as resultData.
        mData = null;

        doFingerprintAuthenticateAuto();
    }

    /**
     * Returns the milliseconds left in the auto-sign window, or -1 when a prompt is needed. For
     * example, an interval of 60 with 25000 ms elapsed gives 60000 - 25000 = 35000.
     */
    public long getRemainTimeOfAutoSignInterval() {
        long waitTime = System.currentTimeMillis()-mLastSignTime;
        boolean needAuth = needFingerprintAuth();
        // waitTime > 0 also returns -1 when mLastSignTime is in the same millisecond as the clock
        // or ahead of it.
        if (needAuth == false && waitTime > 0) {
            return (mAutoSignInterval*1000)-waitTime;
        } else {
            return -1;
        }
    }

}
