/*
 * Holds static connection settings for development and release builds and picks the server domain
 * and version path from them. The mode flags are read again through ConfigUtil on every call, so
 * the static fields only cache the result of the latest call. Domain values start from decoded
 * strings and can be replaced through the setters.
 */
package com.elrivia.corelib.dev;

import com.elrivia.corelib.control.grid.GridColumn;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.view.dialog.InfoData;

/// 개발용 값을 가져오기 위한 클래스
public class DevDefine {
    /**
     * Overwritten on each isDevSetting call, so this starting value only holds until the first
     * call.
     */
    private static boolean devSetting = true;
    private static boolean connectFormServ = true;
    private static String devDomain = GridColumn.decode("");
    private static String localDomain = InfoData.xorDecode("");
    private static String realDomain = GridColumn.decode("");

    private static String devServerIp = InfoData.xorDecode("");
    private static String devVersionPrefix = GridColumn.decode("");
    private static String versionPrefix = InfoData.xorDecode("");
    private static String devConfigKey = GridColumn.decode("");
    private static String versionSuffix = InfoData.xorDecode("");

    /**
     * 0 selects the real domain, 1 the development domain, and any other value the local domain.
     * It is re-read by getDomain whenever the dev setting is on.
     */
    private static int domainMode = 1; //0 real / 1 development / other local

    public static String getDomain() {
        String retValue;
        if( isDevSetting() ) {
            // The mode is parsed from config on each call, and a non-numeric value makes
            // Integer.parseInt throw NumberFormatException. For example, a stored "2" falls to the
            // last branch and returns the local domain.
            domainMode = Integer.parseInt(ConfigUtil.getString(GridColumn.decode(""),InfoData.xorDecode("")));
            if( domainMode == 0) {
                retValue = getRealDomain();
            } else if( domainMode == 1) {
                retValue = getDevDomain();
            } else {
                retValue = getLocalDomain();
            }
        } else {
            retValue = getRealDomain();
        }
        return retValue;
    }

    public static String getVersionPath() {
        // Both paths share versionSuffix, so only the prefix depends on the dev setting.
        if( isDevSetting() ) {
            return devVersionPrefix + versionSuffix;
        } else {
            return versionPrefix + versionSuffix;
        }
    }

    public static boolean isDevSetting() {
        // The dev setting is off only when the config value equals one decoded string; any other
        // value turns it on.
        if( ConfigUtil.getString(InfoData.xorDecode(""),GridColumn.decode("")).equals(InfoData.xorDecode("")) ) {
            devSetting = false;
        } else {
            devSetting = true;
        }
        return devSetting;
    }

    public static boolean isConnectFormServ() {
        // Connecting to the form server is on only when the config value matches; any other value
        // turns it off.
        if( ConfigUtil.getString(GridColumn.decode(""),InfoData.xorDecode("")).equals(GridColumn.decode("")) ) {
            connectFormServ = true;
        } else {
            connectFormServ = false;
        }
        return connectFormServ;
    }

    public static String getDevDomain() {
        return devDomain;
    }

    public static String getLocalDomain() {
        return localDomain;
    }

    public static String getDevServerIp() {
        return devServerIp;
    }

    public static String getRealDomain() {
        return realDomain;
    }

    public static void setDevDomain(String devDomain) {
        DevDefine.devDomain = devDomain;
    }

    public static void setLocalDomain(String localDomain) {
        DevDefine.localDomain = localDomain;
    }

    public static void setRealDomain(String realDomain) {
        DevDefine.realDomain = realDomain;
    }
}
