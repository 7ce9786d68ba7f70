package cn.melrolin.flutterticket.utils.registrant;

/**
 * 页面路由名管理
 */
public class NativeIntent {

    //列表路由
    public String pagePenaltyList = "route1";
    //详情路由
    public String pagePenaltyPush = "route2";

    //车辆违章
    public String pagePenaltyCarBaseLib = "car_base_lib";
    //网架重要通知
    public String pageWjZYTZ = "wj_important_notice";
    //领牌上岗
    public String pageOnBoard = "OnBoardPage";
    //数据上报
    public String pageDataReporting = "dataReporting";
    //我的需求
    public String pageProductionDemand = "productionDemand";
    //基站点管
    public String pageJZDGDSite = "xJZDGDSite";
    //巡检详情
    public String pagePatrolDetail = "xJZDGDSitePatrolDetailPage";
    //测试
    public String pageTest = "testPage";


}
