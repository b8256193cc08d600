/*
 * Supplies the endpoint addresses the SDK calls, either as fixed constants or through getPayUrl,
 * which picks one of two host sets based on WebViewActivity.getUrlType(). URL holds the first host
 * set and URL_2 a smaller set on the second hosts, and callers choose between them themselves. PAY
 * fills its three fields by calling getPayUrl when PAY is first used. So the url type has to be
 * set before then, and later changes to it do not reach PAY.
 */
package com.jaltano.sdk.union.ui.webview;

public final class COMMON_URL {

    /**
     * Unlike the literals in URL, these fields hold method results, so they are set when PAY is
     * initialised rather than copied into callers. Their values follow the url type at that
     * moment.
     */
    public static final class PAY {
        public static final String URL_PAY = getPayUrl("URL_PAY");
        public static final String PAY_URL = getPayUrl("PAY_URL");
        public static final String CHECKING_ORDER_URL = getPayUrl("CHECKING_ORDER_URL");
    }

    /**
     * Starts from the first-host addresses, replaces all three when getUrlType() is above 1, then
     * returns the one named by key. Example: with type 2 and key PAY_URL it returns the second pay
     * request address; with type 1 it returns the first. An unknown key gives an empty string, and
     * a null key throws NullPointerException in the string switch. The type is read again on every
     * call.
     */
    public static String getPayUrl(String key){
        String url;
        String url_pay = "https://lianyun.platform.example/index/pay";
        String pay_url = "https://pay.platform.example/api/request/";
        String checking_order = "https://union.platform.example/api/backState";
        // A type of exactly 1, of zero or a negative type keeps the first host set.
        if (WebViewActivity.getUrlType() > 1) {
            url_pay = "https://lianyun2.platform.example/index/pay";
            pay_url = "https://pay2.platform.example/api/request/";
            checking_order = "https://union2.platform.example/api/backState";
        }
        switch (key) {
            case "URL_PAY":
                url = url_pay;
                break;
            case "PAY_URL":
                url = pay_url;
                break;
            case "CHECKING_ORDER_URL":
                url = checking_order;
                break;
            default:
                url = "";
                break;
        }
        return url;
    }

    /**
     * Compile-time constants on the first hosts. URL_PAY, PAY_URL and CHECKING_ORDER_URL here
     * equal what getPayUrl returns for a type of 1 or below, but read through these fields they
     * never switch hosts.
     */
    public static final class URL {
        //渠道登录
        public static final String LOGIN = "https://oauth.platform.example/oauth/authorize";
        public static final String GET_CONFIG = "https://union.platform.example/api/getConfig";
        public static final String TEL_LOGIN = "https://oauth.platform.example/oauth/smsAuthorize";
        public static final String TOKEN_LOGIN = "https://oauth.platform.example/oauth/tokenAuthorize";

        /**
         * HOME_PAGE, URL_ACTIVITY and GIFT hold the same address, over plain http rather than
         * https.
         */
        public static final String HOME_PAGE = "http://bbs.platform.example/";
        public static final String USER_CENTER = "https://lianyun.platform.example/index/index";
        public static final String URL_ACTIVITY = "http://bbs.platform.example/";
        public static final String GIFT = "http://bbs.platform.example/";
        

        public static final String URL_PAY = "https://lianyun.platform.example/index/pay";
        public static final String BN_YH_SEND_CODE = "https://oauth.platform.example/user/yhSendCode";

        public static final String SIGN_UP = "https://oauth.platform.example/user/userRegV3";
        public static final String TEL_REG = "https://oauth.platform.example/user/smsReg";
        public static final String SEND_CODE = "https://oauth.platform.example/user/sendCode";
        /**
         * This address already carries bind_type=1 as a query, so further parameters must be
         * joined with an ampersand, not a question mark.
         */
        public static final String BIND_PHONE = "https://lianyun.platform.example/index/bindTel?bind_type=1";    //绑定手机页面
        public static final String GET_QUICK_SIGN_UP_INFO = "https://oauth.platform.example/user/quickRegV3";
        public static final String FLOAT_WIDGET_SETTING = "https://lianyun.platform.example/index/floatSetting";

        public static final String CHECKING_ORDER_URL = "https://union.platform.example/api/backState";
        public static final String PAY_URL = "https://pay.platform.example/api/request/";
        public static final String GDT_URL = "http://adreport.platform.example/?ct=reportPlatform";
        public static final String GET_AD_URL = "http://sdkapi.platform.example/?method=ad.load";

        public static final String BIND_TEL = "https://oauth.platform.example/user/bindTel";
        public static final String UNBIND_TEL = "https://oauth.platform.example/user/unbindTel";
        public static final String CHECK_BOUND_PHONE = "https://oauth.platform.example/user/checkBindTel";

        public static final String CHECK_REAL_NAME = "https://oauth.platform.example/user/info";
        public static final String REAL_NAME = "https://oauth.platform.example/user/bindReal";

        public static final String UNION_REST_PASSWORD = "https://oauth.platform.example/user/userChangePwd";
        public static final String RESET_PWD = "https://oauth.platform.example/user/changeUserInfo";

        public static final String VALIDATE_SMS_CODE = "https://oauth.platform.example/user/checkCode";
    }

    /**
     * Second-host counterparts for part of URL. Fields that are absent here, such as GET_CONFIG or
     * TOKEN_LOGIN, have no second-host value in this class.
     */
    public static final class URL_2 {
        //渠道登录
        public static final String LOGIN = "https://oauth2.platform.example/oauth/authorize";

        public static final String BN_YH_SEND_CODE = "https://oauth2.platform.example/user/yhSendCode";

        /**
         * This path adds a slave segment that URL.SIGN_UP lacks, so it is more than a host swap.
         */
        public static final String SIGN_UP = "https://oauth2.platform.example/user/userRegV3/slave";
        public static final String TEL_REG = "https://oauth2.platform.example/user/smsReg";
        public static final String SEND_CODE = "https://oauth2.platform.example/user/sendCode";
        public static final String TEL_LOGIN = "https://oauth2.platform.example/oauth/smsAuthorize";
        public static final String GET_QUICK_SIGN_UP_INFO = "https://oauth2.platform.example/user/quickRegV3";

        /**
         * These three match the addresses getPayUrl picks when the type is above 1.
         */
        public static final String CHECKING_ORDER_URL = "https://union2.platform.example/api/backState";
        public static final String URL_PAY = "https://lianyun2.platform.example/index/pay";
        public static final String PAY_URL = "https://pay2.platform.example/api/request/";
        public static final String BIND_TEL = "https://oauth2.platform.example/user/bindTel";
        public static final String UNBIND_TEL = "https://oauth2.platform.example/user/unbindTel";
        public static final String CHECK_BOUND_PHONE = "https://oauth2.platform.example/user/checkBindTel";

        public static final String CHECK_REAL_NAME = "https://oauth2.platform.example/user/info";
        public static final String REAL_NAME = "https://oauth2.platform.example/user/bindReal";

        public static final String UNION_REST_PASSWORD = "https://oauth2.platform.example/user/userChangePwd";
        public static final String RESET_PWD = "https://oauth2.platform.example/user/changeUserInfo";

        public static final String VALIDATE_SMS_CODE = "https://oauth2.platform.example/user/checkCode";
    }
}
