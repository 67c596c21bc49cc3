/*
 * Gathers the server endpoint addresses the app uses as string constants, each built by joining a
 * scheme prefix, the shared host and a path. Every full endpoint here except WYTJ derives from
 * HOST, so editing HOST or HTTP moves all of them together. Constants that end in a query
 * parameter name and "=" are prefixes that callers complete by appending a value. Several
 * constants with different names resolve to identical strings, and some names differ only by an
 * underscore while pointing at different paths.
 */
package com.brarafen.ggfl;

/**
 * Contains only static members, read through the class name; every field except VALIDATE_UPDATE is
 * a constant variable, so the compiler copies its value into each class that reads it.
 */
public class URLs {
	/**
	 * Because HOST and everything built from it are compile-time constants, classes that read them
	 * hold inlined copies; after changing this value, rebuild every class that uses these fields
	 * or they keep the old address.
	 */
	public final static String HOST = "www.legalaid.example";

	/**
	 * Prefix for every endpoint in this class except WYTJ, which spells out its own scheme and
	 * host.
	 */
	public final static String HTTP = "http://";

	public final static String HTTPS = "https://";

	// gz
	public final static String GZYY_LIST = HTTP + HOST
			+ "/mobile/ggflfw/jgy/ggyy/getList.jsp";

	public final static String GZ_DETIAL = HTTP + HOST
			+ "/mobile/ggflfw/user/wdgzview.jsp";


	// jd
	public final static String JDDETIAL = HTTP + HOST + "/mobile/ggflfw/weixin/getView.jsp";

	/**
	 * Differs from JDDETIAL above only by the underscore, yet points to a different path, so check
	 * the exact name when choosing one.
	 */
	public final static String JD_DETIAL = HTTP + HOST
			+ "/mobile/ggflfw/user/wdjdview.jsp";

	public final static String JD_SUB = HTTP + HOST + "/mobile/ggflfw/user/wyjdhf.jsp";

	/**
	 * Resolves to the same string as SFRY_ZXFW_LIST and URL_SYJDWD_; they are separate constants,
	 * so editing this path alone leaves the other two on the old one.
	 */
	public final static String SFBZ_LIST = HTTP + HOST + "/mobile/ggflfw/weixin/getList.jsp";


	// jyxc
	public final static String JYXC = HTTP + HOST + "/mobile/ggflfw/jyxc/save.jsp";

	public final static String JYXC_LIST = HTTP + HOST
			+ "/mobile/ggflfw/jgy/jyxc/getList.jsp";

	public final static String JYXC_HF = HTTP + HOST
			+ "/mobile/ggflfw/jgy/jyxc/hf.jsp";

	/**
	 * Ends with the gzId parameter and "=", so callers append the value directly; a value
	 * containing "&" or "#" would alter the query unless percent-encoded first.
	 */
	public final static String GZYY_DE = HTTP + HOST
			+ "/mobile/ggflfw/usercenter/wdgz_xx.html?gzId=";

	// map
	public final static String MAP_ID = HTTP + HOST
			+ "/mobile/ggflfw/fwdt/getDeptIds.jsp";

	public final static String MAP_DETIAL = HTTP + HOST
			+ "/mobile/ggflfw/fwdt/list.jsp";

	// net main detail
	public final static String URL_WYGGJJ = HTTP + HOST
			+ "/mobile/ggflfw/weixin/getView.jsp";

	public final static String URL_WYGGTSXX = HTTP + HOST
			+ "/mobile/ggflfw/wygz/zmview.jsp";

	public final static String URL_WYGZTJ = HTTP + HOST
			+ "/mobile/ggflfw/wygz/wygzadd.jsp";

	// wytj
	public final static String WYTJ_LOGIN = HTTP + HOST + "/mobile/ggflfw/wytj/login.jsp";

	public final static String WYTJ_WD_LIST1 = HTTP + HOST
			+ "/mobile/ggflfw/wytj/yhShenChaList.jsp";

	public final static String WYTJ_WD_LIST2 = HTTP + HOST
			+ "/mobile/ggflfw/wytj/yhShouliList.jsp";

	public final static String WYTJ_TJY = HTTP + HOST + "/mobile/ggflfw/wytj/selectTjy.jsp";

	public final static String WYTJ_TJY_LIST1 = HTTP + HOST
			+ "/mobile/ggflfw/wytj/tjyShenChaList.jsp";

	public final static String WYTJ_TJY_LIST2 = HTTP + HOST
			+ "/mobile/ggflfw/wytj/tjyDengjiList.jsp";

	public final static String WYTJ_TJY_DJ = HTTP + HOST
			+ "/mobile/ggflfw/wytj/checkAccount.jsp";

	public final static String WYTJ_TJY_SH = HTTP + HOST
			+ "/mobile/ggflfw/wytj/shStatus.jsp";

	/**
	 * Differs from WYTJ_TJY_DJ only by the trailing underscore but targets another page.
	 */
	public final static String WYTJ_TJY_DJ_ = HTTP + HOST
			+ "/mobile/ggflfw/wytj/rmtjsldj.jsp";

	public final static String WYTJ_ZHUCE = HTTP + HOST + "/mobile/ggflfw/wytj/register.jsp";

	public final static String WYTJ_ADD = HTTP + HOST + "/mobile/ggflfw/wytj/tjManager.jsp";

	/**
	 * A complete literal with its own scheme and host, so changes to HOST or HTTP do not reach it;
	 * its trailing space is part of the value.
	 */
	public final static String WYTJ = "http://mediation.example/Index.asp ";

	// sbfwry
	public final static String SFRY_ZXFW_LIST = HTTP + HOST
			+ "/mobile/ggflfw/weixin/getList.jsp";

	public final static String SFRY_PIC = HTTP + HOST
			+ "/mobile/ggflfw/weixin/getfwzxList.jsp";

	// wytsjy
	public final static String WYTS_SUB = HTTP + HOST + "/mobile/ggflfw/wyts/wytsadd.jsp";

	public final static String WYTS_LIST = HTTP + HOST
			+ "/mobile/ggflfw/jgy/wyts/getList.jsp";

	public static final String WYTS_HF = HTTP + HOST
			+ "/mobile/ggflfw/jgy/wyts/hf.jsp";

	// wjdc
	public final static String WJDC_LIST = HTTP + HOST + "/mobile/ggflfw/dcwj/getlist.jsp";

	public final static String WJDC_DELIAL = HTTP + HOST
			+ "/mobile/ggflfw/usercenter/wjdc.html";

	// gz
	public final static String GZ_SUB = HTTP + HOST + "/mobile/ggflfw/user/wygzhf.jsp";

	// net
	public final static String SFRY_ZXFW_DETIAL = HTTP + HOST
			+ "/mobile/ggflfw/weixin/getView.jsp";

	public static final String WDZD = HTTP + HOST
			+ "/mobile/ggflfw/wdzxdd/wdzd.html";

	public static final String ZXUrl = HTTP + HOST + "/mobile/ggflfw/zx.html";

	public static final String XXXG_SUB = HTTP + HOST
			+ "/mobile/ggflfw/user/headSave.jsp";

	// zx yykk
	public static final String YYKK_FK = HTTP + HOST + "/mobile/ggflfw/zx/yykkDd.jsp";

	public static final String YYKK_CK = HTTP + HOST + "/mobile/ggflfw/zx/checkDd.jsp";
	// zxjd
	public final static String ZXJD_LIST = HTTP + HOST
			+ "/mobile/ggflfw/jgy/zxjg/getList.jsp";

	// srls
	public final static String SRLS = HTTP + HOST
			+ "/mobile/ggflfw/user/lstypelist.jsp";

	public final static String SRLS_TIJIAO = HTTP + HOST
			+ "/mobile/ggflfw/user/srlsAdd.jsp";

	public final static String SRLS_LIST = HTTP + HOST
			+ "/mobile/ggflfw/user/wdsrls.jsp";

	public final static String URL_PJLIST = HTTP + HOST
			+ "/mobile/ggflfw/user/pjlist.jsp";

	public final static String URL_XGMM_LS = HTTP + HOST
			+ "/mobile/ggflfw/user/lsmmxg.jsp";

	public final static String URL_XGMM_YH = HTTP + HOST
			+ "/mobile/ggflfw/user/usermmxg.jsp";

	public final static String URL_WDGZ = HTTP + HOST
			+ "/mobile/ggflfw/usercenter/yh-gz-list.html";

	public final static String URL_WDYZ = HTTP + HOST
			+ "/mobile/ggflfw/usercenter/yh-yz-list.html";

	public final static String URL_WDJD = HTTP + HOST
			+ "/mobile/ggflfw/usercenter/yh-jd-list.html";

	public final static String URL_WDZX = HTTP + HOST
			+ "/mobile/ggflfw/usercenter/yh-zx-list.html";

	public final static String URL_WDWT = HTTP + HOST
			+ "/mobile/ggflfw/usercenter/yh-wt-list.html";

	public final static String YZ_DETIAL = HTTP + HOST
			+ "/mobile/ggflfw/usercenter/wdyz_xx.html";

	public final static String YZ_HF = HTTP + HOST
			+ "/mobile/ggflfw/usercenter/wdyz_xx_hf.html";

	public final static String WD_HFLIST = HTTP + HOST
			+ "/mobile/ggflfw/user/wdzx.jsp";

	public final static String WD_HFDETIAL = HTTP + HOST
			+ "/mobile/ggflfw/usercenter/yh-zx-article.html";

	/**
	 * Scheme plus host with no path; the endpoints below are built on this or on URL_API_JQ, which
	 * holds the same text, so both groups share one base with the constants above.
	 */
	public final static String URL_API_HOST = HTTP + HOST;
	/**
	 * Not final, so unlike its neighbours this is not a compile-time constant: any code may
	 * reassign it, and readers see the value current at run time.
	 */
	public static String VALIDATE_UPDATE = URL_API_HOST
			+ "/mobile/oa/checkVersion/index.jsp";

	// 公用接口
	public final static String URL_API_JQ = HTTP + HOST;
	/**
	 * The bare host without scheme, identical to HOST.
	 */
	public final static String HOST_JQ = HOST;
	/** (登陆)获取类型 */
	public final static String URL_GET_DATATYPE = URL_API_JQ
			+ "/mobile/ggflfw/dataType.jsp";
	public final static String URL_LOGIN = URL_API_JQ
			+ "/mobile/ggflfw/login/login.jsp";
	public final static String URL_REGISTER = URL_API_JQ
			+ "/mobile/ggflfw/login/register.jsp";
	public final static String URL_CXY = URL_API_JQ
			+ "/mobile/ggflfw/wycxy.html";
	public final static String URL_MMCZ = URL_API_JQ
			+ "/mobile/ggflfw/mmcz/mmcz.jsp";

	/**
	 * Same string as URL_GET_DATATYPE and URL_TYPE.
	 */
	public static final String URL_LVSHI_TYPE = URL_API_HOST + "/mobile/ggflfw/dataType.jsp";
	
	/**
	 * Same string as URL_GET_CASETYPE; URL_ALLZXLX below targets a different page.
	 */
	public static final String URL_ZXLX = URL_API_HOST + "/mobile/ggflfw/wyzx/wyzxlvtype.jsp";

	public static final String URL_GET_CASETYPE = URL_API_HOST + "/mobile/ggflfw/wyzx/wyzxlvtype.jsp";
	
	public static final String URL_TYPE = URL_API_HOST + "/mobile/ggflfw/dataType.jsp";
	
	public static final String URL_ALLZXLX = URL_API_HOST + "/mobile/ggflfw/wyzx/wyzxalltype.jsp";

	// 首页律师在线
	public static final String URL_GET_LVSHI = URL_API_HOST
			+ "/mobile/ggflfw/lsls/lawyerlist.jsp";
	
	public static final String URL_GET_LVSUO = URL_API_HOST + "/mobile/ggflfw/lsls/firmlist.jsp";
	
	// 首页推荐律所
	public static final String URL_TJLS = URL_API_HOST
			+ "/mobile/ggflfw/lsls/lawyerLJlist.jsp";
	
	public static final String URL_WYGZYYSJ = URL_API_HOST
			+ "/mobile/ggflfw/wygz/wygzdate.jsp";
	
	public static final String URL_WYJDYYSJ = URL_API_HOST
			+ "/mobile/ggflfw/wyjd/wyjddate.jsp";

	// 律所
	public static final String URL_LVSUO_LS = URL_API_HOST
			+ "/mobile/ggflfw/lsls/lslslist.jsp";
	/** 律所详情*/
	public static final String URL_LVSUO_DETIL = URL_API_HOST
			+ "/mobile/ggflfw/lsls/firmview.jsp";

	public static final String URL_GZYYGSList = URL_API_HOST
			+ "/mobile/ggflfw/wygz/getWdgzlist.jsp";

	/** 首页取得数量*/
	public final static String URL_SL = URL_API_JQ
			+ "/mobile/ggflfw/user/usernum.jsp";
	/** 平台zx*/
	public static final String URL_SYZXZX = URL_API_JQ
			+ "/mobile/ggflfw/zx/zxlist.jsp";
	public final static String ZX_NO = URL_API_JQ
			+ "/mobile/ggflfw/zx/zxhfnum.jsp";
	/** 平台jd*/
	public static final String URL_SYJDWD_ =URL_API_JQ+"/mobile/ggflfw/weixin/getList.jsp";
	/**
	 * URL_SYJDWD_ above differs only by the trailing underscore yet points to another path.
	 */
	public static final String URL_SYJDWD =URL_API_JQ+"/mobile/ggflfw/wyzx/zxzxlist.jsp";
	/**
	 * Ends with "?id=", so the caller appends the id value to complete the address.
	 */
	public static final String URL_SYJDWD_D =URL_API_JQ+"/mobile/ggflfw/weixin/getViewJdwd.jsp?id=";
	/**
	 * Ends with the zxId parameter and "=", so the caller appends the value; URL_ZXHF_DETAIL uses
	 * the same parameter on a different page.
	 */
	public static final String URL_JDWD_DETAIL = URL_API_JQ + "/mobile/ggflfw/qa_xx.html?zxId=";
	/** 律所tab*/
	public static final String URL_SYTJLS = URL_API_JQ
			+ "/mobile/ggflfw/lsls/indexlvthree.jsp";
	public final static String URL_SL_LS = URL_API_JQ
			+ "/mobile/ggflfw/user/lsnewnum.jsp";

	public static final String URL_LSZX = URL_API_HOST + "/mobile/ggflfw/wyzx/ydyzxadd.jsp";
	public static final String URL_POST_WYYZ = URL_API_HOST + "/mobile/ggflfw/wyyz/wyyzadd.jsp";
	public static final String URL_WYJD = URL_API_HOST + "/mobile/ggflfw/wyjd/wyjdadd.jsp";

	public static final String URL_WDDD = URL_API_HOST + "/mobile/ggflfw/wdzxdd/wddd.html";

	public static final String URL_COMMONZX = URL_API_HOST + "/mobile/ggflfw/wyzx/wyzxadd.jsp";

	/*********************************** 业务处理相关接口 ***********************************/
	/** 业务处理列表 */
	public static final String URL_YWCL =URL_API_JQ+ "/mobile/ggflfw/ajwt/ajwtlist.jsp";

	/** 业务详细信息 */
	public static final String URL_YWCLVIEW = URL_API_JQ
			+ "/mobile/ggflfw/ajwt/ajwtview.jsp";

	/** 业务回复 */
	public static final String URL_YWCLADD = URL_API_JQ
			+ "/mobile/ggflfw/ajwt/ajwthf.jsp";
	/** 上传业务 */
	public static final String URL_AJWTTJ = URL_API_JQ
			+ "/mobile/ggflfw/ajwt/ajwtadd.jsp";

	/** 咨询处理接口 ********/
	/** 咨询回复 */
	public static final String URL_ZXHF = URL_API_JQ
			+ "/mobile/ggflfw/user/lszxhf.jsp";

	public static final String URL_ZXHF_DETAIL = URL_API_JQ
			+ "/mobile/ggflfw/usercenter/ls-zx-article.html?zxId=";
}
