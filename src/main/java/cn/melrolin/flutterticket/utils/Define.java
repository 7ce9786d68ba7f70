/*
 * Shared constants for passing data between screens: String keys name intent extras and types, and
 * int values serve as request codes for started activities.
 */
package cn.melrolin.flutterticket.utils;

public class Define {
    public static final String INTENT_TYPE = "intent_type";
    /**
     * 数据载体
     */
    public static final String INTENT_DATA = "intent_data";
    public static final String INTENT_REQUEST_FORM_LIST = "intent_request_form_list";
    /**
     * Request code for local picture
     */
    public static final int INTENT_REQUEST_IMAGE = 17;
    public static final int INTENT_REQUEST_DELETE_IMG = 18;
    /**
     * 基础信息识别
     */
    public static final String INTENT_REQUEST_ORC = "intent_request_orc";
    public static final String INTENT_REQUEST_ORC_NO_BASE64 = "intent_request_orc_no_base64";
    public static final int INTENT_REQUEST_SLW_REPORT = 20;
    public static final String INTENT_SEARCH_BAYONETVIDEO = "intent_search_bayonetvideo";
    public static final String INTENT_SEARCH_OTHER = "intent_search_other";
    public static final String INTENT_SEARCH_RESTRICTED_AREA = "intent_search_restricted_area";
    public static final String INTENT_SEARCH_CAR_NO = "intent_search_car_no";

}
