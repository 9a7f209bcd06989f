/*
 * Gives each event constant a string code held in its code field, set once by the constructor.
 * Most codes are CMMO_ followed by an action such as OPEN, SCAN or CLICK and a feature key. The
 * Chinese trailing comments name the feature. Names and codes do not always match word for word:
 * EVENT_CMMO_CALL_SERVICE maps to CMMO_CALLSERVICE and EVENT_CMMO_OPEN_SCAN_PRINT to
 * CMMO_CS_PRINT. Callers that need the string must read code, not name().
 */
package unnamed;

public enum EventCode {
    EVENT_CMMO("CMMO"),
    EVENT_CMMO_LOGIN("CMMO_LOGIN"),
    EVENT_CMMO_MEETING("CMMO_MEETING"),
    EVENT_CMMO_PRINT("CMMO_PRINT"), // 云打印
    EVENT_CMMO_CALL_SERVICE("CMMO_CALLSERVICE"), // 呼叫服务
    EVENT_CMMO_OPEN_MEETING("CMMO_OPEN_ZHYYD"),//会议预订
    EVENT_CMMO_OPEN_PRINT("CMMO_OPEN_ZYDY"),//云打印
    EVENT_CMMO_OPEN_SCAN("CMMO_OPEN_ZYSM"),
    /**
     * The code does not follow the CMMO_OPEN_ shape of the constant's name.
     */
    EVENT_CMMO_OPEN_SCAN_PRINT("CMMO_CS_PRINT"),//扫码打印
    EVENT_CMMO_OPEN_CALLSERVICE("CMMO_OPEN_ZFWHJ"),//服务呼叫
    EVENT_CMMO_OPEN_CLOUDSCREEN("CMMO_OPEN_ZWXTP"),//无线投屏
    EVENT_CMMO_OPEN_MEETINGASSISTANT("CMMO_OPEN_ZHYZS"),//会议助手
    EVENT_CMMO_OPEN_AUDIOTRANSLATE("CMMO_OPEN_ZYYZL"),//语音转录
    EVENT_CMMO_OPEN_ENVIRONMENTMONITOR("CMMO_OPEN_ZHJJC"),//环境监测
    EVENT_CMMO_OPEN_FEEDBACK("CMMO_OPEN_ZFKZX"),//意见反馈
    EVENT_CMMO_OPEN_PROJECTMANAGEMENT("CMMO_OPEN_ZXMGK"),//项目管控
    EVENT_CMMO_OPEN_BUS_BOOK("CMMO_OPEN_ZBDCYD"),//班车预定
    EVENT_CMMO_SCAN_ZCALOGIN("CMMO_SCAN_ZCALOGIN"),
    EVENT_CMMO_OPEN_FUGONGMA("CMMO_OPEN_ZFGM"),
    EVENT_CMMO_OPEN_ROBOT("CMMO_OPEN_ZJQRXZ"), // 机器人
    EVENT_CMMO_OPEN_DANGYUANJIFENG("CMMO_OPEN_ZDYJF"), // 党员积分
    EVENT_CMMO_OPEN_BANNER("CMMO_OPEN_ZBANNER"), // banner打开
    EVENT_CMMO_SCAN_CLOUDPRINT("CMMO_SCAN_ZYDY"), // 扫码云打印
    EVENT_CMMO_SCAN_CLOUDPRINTWEB("CMMO_SCAN_ZYDYWEB"), // 扫码云打印
    EVENT_CMMO_SCAN_MEETINGSIGNIN("CMMO_SCAN_ZHYQD"),
    EVENT_CMMO_SCAN_MEETINGASSISTANT("CMMO_SCAN_ZHYZS"), // 扫码会议助手
    EVENT_CMMO_SCAN_PCLOGIN("CMMO_SCAN_ZPCLOGIN"),
    EVENT_CMMO_OPEN_CONTRACT_REGISTER("CMMO_OPEN_ZHTDJ"), // 合同登记
    EVENT_CMMO_OPEN_OFFICIAL_SEAL_APPLY("CMMO_OPEN_ZGZSQ"), // 公章申请
    EVENT_CMMO_OPEN_OFFICIAL_SEAL_TASK("CMMO_OPEN_ZGZSP"), // 公章审批

    EVENT_CMMO_CLICK_ZBANNER_NB("CMMO_CLICK_ZBANNER_NB"), // 点击内部banner
    EVENT_CMMO_CLICK_ZBANNER_FX("CMMO_CLICK_ZBANNER_FX"), // 点击分享banner

    EVENT_CMMO_OPEN_DFYY("CMMO_OPEN_ZDFYY"),
    EVENT_CMMO_OPEN_FWJD("CMMO_OPEN_ZFWJD"),//服务解读
    EVENT_CMMO_OPEN_ZZTXL("CMMO_OPEN_TZZTXL"),//组织通讯录
    EVENT_CMMO_OPEN_FPZS("CMMO_OPEN_ZFPZS"),//发票助手
    EVENT_CMMO_OPEN_ZNHY("CMMO_OPEN_ZZNHY"),
    EVENT_CMMO_OPEN_ZHRC("CMMO_OPEN_ZZHRC"),
    EVENT_CMMO_OPEN_YYZS("CMMO_OPEN_ZYYZS"),
    EVENT_CMMO_OPEN_APPLICATION_SUPPLIES("CMMO_OPEN_ZYPSL"),//申请物资
    EVENT_CMMO_OPEN_TRANSTRIBE_YYSJ("CMMO_OPEN_TRANSTRIBE_YYSJ"),
    EVENT_CMMO_CLICK_TRANSTRIBE_YYSJ("CMMO_CLICK_TRANSTRIBE_YYSJ")
    ;

    /**
     * Public and not final, so assigning it changes the code for every user of that constant.
     */
    public String code;

    EventCode(String code) {
        this.code = code;
    }
}
