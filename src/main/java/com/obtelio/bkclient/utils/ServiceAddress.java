/*
 * Holds the endpoint URLs of the mobile service API as string constants, each built by appending
 * an operation path to ADDRESS_COMMON, so changing that base moves every endpoint together. Some
 * paths add a version segment such as v312, v320 or v334, and several operations exist both with
 * and without one (index, secretaryIndex, secretaryAdd, financialList, yintongInit,
 * openRechargeConfirm, rechargeWayList), so the constant chosen decides the version called. Two
 * pairs of names share a path: ACCOUNTLOANLIST and LOAN_LIST both end in loanlist, and
 * ACCOUNTTRANSFER and TRANSFER_LIST both end in transferlist.
 */
package com.obtelio.bkclient.utils;

/**
 * Every field is a static final String built from literals, so Java treats each one as a
 * compile-time constant and copies its value into the classes that use it. After changing a value
 * here, those classes must be recompiled too, or they keep the old URL.
 */
public class ServiceAddress {
	/**
	 * The base ends in a slash, so each constant appends a bare path such as "login"; a path that
	 * began with a slash would produce a double slash in the URL.
	 */
	public static final String ADDRESS_COMMON = "https://app-api.lendingapp.example/v3.0/mobile/service/";
	// 版本更新
	public static final String UPDATE = ADDRESS_COMMON + "update";
	// 获得验证码
	public static final String SENDVERIFICATION = ADDRESS_COMMON
			+ "sendverification";
	// 注册
	public static final String REGISTER = ADDRESS_COMMON + "register";
	// 登录
	public static final String LOGIN = ADDRESS_COMMON + "login";
	// 实名认证
	public static final String IDENTITY = ADDRESS_COMMON + "identity";
	// 获取银行卡信息
	public static final String QUERYBANKINFO = ADDRESS_COMMON + "querybankinfo";
	// 获取省信息
	public static final String QUERYPROVINCE = ADDRESS_COMMON + "queryprovince";
	// 获取市信息
	public static final String QUERYCITY = ADDRESS_COMMON + "querycity";
	// 保存银行卡信息
	public static final String SAVEBANKINFO = ADDRESS_COMMON + "savebankinfo";
	// 修改银行卡信息
	public static final String EDITBANINFO = ADDRESS_COMMON + "editbankinfo";
	// 保存邮箱
	public static final String SAVEEMAIL = ADDRESS_COMMON + "saveemail";
	// 修改邮箱
	public static final String EDITEMAIL = ADDRESS_COMMON + "editemail";
	// 修改手机号
	public static final String EDITMOBILENUMBER = ADDRESS_COMMON
			+ "editmobilenumber";
	// 访问安全中心
	public static final String SECURITYCENTER = ADDRESS_COMMON
			+ "securitycenter";
	// 查询银行卡信息
	public static final String BANKCARDQUERY = ADDRESS_COMMON + "bankcardquery";
	// 账户借款列表
	public static final String ACCOUNTLOANLIST = ADDRESS_COMMON + "loanlist";
	// 借款列表
	public static final String LOAN_LIST = ADDRESS_COMMON + "loanlist";
	// 查询账户
	public static final String ACCOUNT = ADDRESS_COMMON + "account";
	// 查询账户明细
	public static final String ACCOUNTDETAIL = ADDRESS_COMMON + "accountdetail";
	// 调用接口查询账户总览
	public static final String ACCOUNTPANDECT = ADDRESS_COMMON
			+ "accountpandect";
	// 账户转让列表
	public static final String ACCOUNTTRANSFER = ADDRESS_COMMON + "transferlist";
	// 首页轮播图
	public static final String BANNER  = ADDRESS_COMMON + "v312/banner";
	// 首页banner图片
	public static final String INDEXIMAGES = ADDRESS_COMMON + "indeximages";
	// 查询首页信息
	public static final String INDEX = ADDRESS_COMMON + "index";
	// 查询我的推荐
	public static final String RECOMMEDINFO  = ADDRESS_COMMON + "recommendinfo";
	// 查询标的信息
	public static final String LOANBID  = ADDRESS_COMMON + "loanbid";
	// 获取借款基本信息接口
	public static final String ACCOUNTLOANBASEINFO  = ADDRESS_COMMON + "loanbaseinfo";
	// 获得借款投资信息
	public static final String ACCOUNTLOANBIDINFO  = ADDRESS_COMMON + "loanbidinfo";
	// 借款人信息
	public static final String LOANBORROWERINFO  = ADDRESS_COMMON + "loanborrowerinfo";
	// 获得预期收益信息
	public static final String PAYEEINFO  = ADDRESS_COMMON + "payeeinfo";
	// 充值
	public static final String RECHARGE  = ADDRESS_COMMON + "recharge";
	// 开通UAS充值
	public static final String OPENRECHARGE  = ADDRESS_COMMON + "openrecharge";
	// 反馈信息 
	public static final String FEEDBACK  = ADDRESS_COMMON + "feedback";
	// 提现 
	public static final String WITHDRAWSCASH  = ADDRESS_COMMON + "withdrawscash";
	// 开通UAS提现   
	public static final String OPENWITHDRAWSCASH  = ADDRESS_COMMON + "openwithdrawscash";
	// 转让列表 
	public static final String TRANSFER_LIST  = ADDRESS_COMMON + "transferlist";
	// 借款详细信息 
	public static final String LOANINFO  = ADDRESS_COMMON + "loaninfo";
	// 投资记录 
	public static final String INVESTINFO  = ADDRESS_COMMON + "investinfo";
	// 体验
	public static final String EXPERIENCE  = ADDRESS_COMMON + "experience";
	// 充值记录
	public static final String RECHARGELIST  = ADDRESS_COMMON + "rechargelist";
	// 填写完成信息
	public static final String AUTHENTICATION  = ADDRESS_COMMON + "authentication";
	// 开通UAS实名认证
	public static final String REALNAMEAUTHENTICATION  = ADDRESS_COMMON + "realnameauthentication";
	// 删除银行卡信息
	public static final String DELETEBANKINFO  = ADDRESS_COMMON + "deletebankinfo";
	// 消息列表
	public static final String ESSAGELIST  = ADDRESS_COMMON + "messagelist";
	// 修改消息标志位
	public static final String EDITMESSAGEFLG  = ADDRESS_COMMON + "editmessageflg";
	// 查询所有平台红包
	public static final String PRIZELIST   = ADDRESS_COMMON + "prizelist";
	// 交易记录
	public static final String DETAILACCOUNT   = ADDRESS_COMMON + "detailaccount";
	// 开通UAS充值手续费
	public static final String PECHARGEPOUNDAGE     = ADDRESS_COMMON + "rechargepoundage";
	// 推荐奖励
	public static final String RECOMMENDAWARD    = ADDRESS_COMMON + "recommendaward";
	// 借款方,借款基本信息      
	public static final String PAYEELOANBASEINFO    = ADDRESS_COMMON + "payeeloanbaseinfo";
	// 借款方,投资记录接口
	public static final String PAYEELOANINFO    = ADDRESS_COMMON + "payeeloaninfo";
	// 转让基本信息
	public static final String TRANSFERBASEINFO    = ADDRESS_COMMON + "transferbaseinfo";
	// 查询转让详细信息    
	public static final String TRANSFERBORROWERINFO    = ADDRESS_COMMON + "transferborrowerinfo";
	// 查询转让记录
	public static final String TRANSFERRECORD   = ADDRESS_COMMON + "transferrecord";
	// 借款方,转让基本信息
	public static final String PAYEETRANSFERBASEINFO   = ADDRESS_COMMON + "payeetransferbaseinfo";
	// 借款方,转让详细信息
	public static final String PAYEETRANSFERINFO   = ADDRESS_COMMON + "payeetransferinfo";
	// 检查交易密码
	public static final String CHECKTRANSFERPWD   = ADDRESS_COMMON + "checkTransferPwd";
	// 修改登录密码
	public static final String EDITPASSWORD   = ADDRESS_COMMON + "editpassword";
	// 转让记录详情
	public static final String DETAILTRANSFERRECORD   = ADDRESS_COMMON + "detailtransferrecord";
	// 获取银行 list
	public static final String BANKLIST   = ADDRESS_COMMON + "banklist";
	// 查询优惠券列表
	public static final String COUPONLIST   = ADDRESS_COMMON + "couponlist";
	// 查询未使用优惠券列表
	public static final String UNUSEDCOUPONLIST   = ADDRESS_COMMON + "unusedcouponlist";
	// 重置登录密码
	public static final String RESETPWD   = ADDRESS_COMMON + "resetpwd";
	// 访问修改交易密码页
	public static final String EDITTRADEPASSWORD   = ADDRESS_COMMON + "edittradepassword";
	// 重置交易密码
	public static final String RESETTRADEPWD  = ADDRESS_COMMON + "resettradepwd";
	// 找回登录密码
	public static final String FINDPWD   = ADDRESS_COMMON + "findpwd";
	// 获取余额
	public static final String GETBALANCEBYUID   = ADDRESS_COMMON + "getBalanceByUid";
	// 查询账户页总览 
	public static final String PANDECTACCOUNT   = ADDRESS_COMMON + "pandectaccount";
	// 开通UAS还款页完成
	public static final String YT_OPEN_RECHARGE = ADDRESS_COMMON + "ytOpenRecharge";		    
	// 同盾数据提交
	public static final String LORREREN   = ADDRESS_COMMON + "lorreren";
	// 获取充值方式列表    
	public static final String RECHARGE_WAYLIST   = ADDRESS_COMMON + "v320/rechargeWayList";
	// 银通初始化
	public static final String YINTONG_INIT = ADDRESS_COMMON + "yintongInit";
	// 获取银通开通请求    
	public static final String OPEN_RECHARGE_CONFIRM  = ADDRESS_COMMON + "v320/openRechargeConfirm";
	
	// 首页所需数据获取
	public static final String FINANCIAL_INDEX_HOME  = ADDRESS_COMMON + "v320/index";
	// 秘书列表 
	public static final String SECRETARY_LIST  = ADDRESS_COMMON + "secretaryList";
	// 秘书效益排序   
	public static final String SECRETARY_RANK  = ADDRESS_COMMON + "secretaryRank";
	// 秘书服务情况查询  
	public static final String SECRETARY_INDEX  = ADDRESS_COMMON + "secretaryIndex";
	// 秘书加入
	public static final String SECRETARY_ADD  = ADDRESS_COMMON + "secretaryAdd";
	// 汇添富秘书详情查询 
	public static final String FINANCIAL_SECRETARY_INDEX  = ADDRESS_COMMON + "v320/secretaryIndex";
	// 汇添富秘书加入   
	public static final String FINANCIAL_SECRETARY_ADD  = ADDRESS_COMMON + "v320/secretaryAdd";
	// 理财首页
	public static final String FINANCIAL_FINANCIAL_INDEX  = ADDRESS_COMMON + "v320/financialIndex";
	// 汇添富理财列表  
	public static final String FINANCIAL_FINANCIAL_LIST  = ADDRESS_COMMON + "v320/financialList";
	// 汇添富理财列表  
	public static final String FINANCIAL_LIST  = ADDRESS_COMMON + "financialList";
	// 汇添富理财详情   
	public static final String FINANCIAL_FINANCIAL_DETAIL  = ADDRESS_COMMON + "financial/financialDetail";
	// 理财详情
	public static final String FINANCIAL_DETAIL  = ADDRESS_COMMON + "financialDetail";
	// 汇添富投资记录查询   
	public static final String FINANCIAL_INVESTMENT_INDEX  = ADDRESS_COMMON + "financial/investmentIndex";
	// 退出计划   
	public static final String FP_QUIT   = ADDRESS_COMMON + "fpQuit";
	// 确认退出计划
	public static final String FP_CONFIRM_QUIT   = ADDRESS_COMMON + "fpConfirmQuit";
	// 特权用户首页  
	public static final String FINE_WEALTH_INDEX   = ADDRESS_COMMON + "v320/fineWealthIndex";
	// 待加入金额列表   
	public static final String FINE_WEALTH_RECORD_LIST   = ADDRESS_COMMON + "fineWealthRecordList";
	// 特权金项目记录
	public static final String FINE_WEALTH_ADD_RECORT   = ADDRESS_COMMON + "fineWealthAddRecord";
	// 特权金项目详情
	public static final String FINE_WEALTH_ITEM   = ADDRESS_COMMON + "fineWealthItem";
	// 特权金项目进入
	public static final String FINE_WEALTH_ADD   = ADDRESS_COMMON + "v312/fineWealthAdd";
	// 回款详情
	public static final String REPAYMENT_DETAIL   = ADDRESS_COMMON + "repaymentDetail";
	// 回款列表
	public static final String REPAYMENT_LIST   = ADDRESS_COMMON + "repaymentList";
	// 北卡秘书投资记录主界面信息
	public static final String INVESTMENT_INDEX  = ADDRESS_COMMON + "investmentIndex";
	
	// 充值完成调用接口(资产端)      
	public static final String YINTONG_INIT_V334 = ADDRESS_COMMON + "v334/yintongInit"; 
	// 充值完成调用接口(金融端)      
	public static final String OPEN_RECHARGE_CONFIRM_V334 = ADDRESS_COMMON + "v334/openRechargeConfirm";
	// 获取充值方式列表（充值完成页面）
	public static final String RECHARGE_WAYLIST_V344 = ADDRESS_COMMON + "v334/rechargeWayList";
	
	// 获取理财推荐信息
	public static final String RECOMMENDLIST = ADDRESS_COMMON + "v320/recommendList";	        
	// 获取结果推荐信息 	    
	public static final String RESULTRECOMMEND = ADDRESS_COMMON + "v320/resultRecommend";
	// 我的推荐
	public static final String MYRECOMMEND = ADDRESS_COMMON + "v320/myrecommend";
	// 个人中心账户总览信息
	public static final String CENTER_ACCOUNT = ADDRESS_COMMON + "centerAccount";	
	// 体验标  债权信息 	    
	public static final String CLAIMS_INDEX = ADDRESS_COMMON + "claimsIndex";
	// 体验标  债权列表 	    
	public static final String CLAIMS_LIST = ADDRESS_COMMON + "claimsList";
	// 安全中心基本信息及业务信息添加及修改  信息完整度数值
	public static final String ASSETS_INFO_ADD = ADDRESS_COMMON + "assetsInfoAdd";	
	// 安全中心基本信息及业务信息详情
	public static final String ASSETS_INFO_DETAIL = ADDRESS_COMMON + "assetsInfoDetail";		    
	// 安全中心 个人信息添加
	public static final String MEMBER_INFO_ADD = ADDRESS_COMMON + "memberInfoAdd";
	// 安全中心 个人信息详情接口
	public static final String MEMBER_INFO_DETAIL = ADDRESS_COMMON + "memberInfoDetail";  
	// 安全中心 工作信息添加
	public static final String JOB_INFO_ADD = ADDRESS_COMMON + "jobInfoAdd";	        
	// 安全中心 工作信息详情
	public static final String JOB_INFO_DETAIL = ADDRESS_COMMON + "jobInfoDetail";	      
	// 安全中心 联系人信息添加
	public static final String RELATION_INFO_ADD = ADDRESS_COMMON + "relationInfoAdd";	     
	// 安全中心 联系人信息详情
	public static final String RELATION_INFO_DETAIL = ADDRESS_COMMON + "relationInfoDetail";		    
	// 安全中心基本信息及业务信息 借款需求信息添加
	public static final String LOAN_INFO_ADD = ADDRESS_COMMON + "loanInfoAdd";	 
	// 安全中心基本信息及业务信息 借款需求详情
	public static final String LOAN_INFO_DETAIL = ADDRESS_COMMON + "loanInfoDetail";	      
	// 安全中心基本信息及业务信息详情回显接口
	public static final String ASSETS_ACCOUNT = ADDRESS_COMMON + "assetsAccount";	
	// 安全中心完善收入信息
	public static final String EDIT_INCOME_SET = ADDRESS_COMMON + "editIncomeSet";		    
	// 收入账户
	public static final String INCOME_ACCOUNT = ADDRESS_COMMON + "incomeAccount";
	// 还款计划信息列表
	public static final String REPAYMENT_INDEX = ADDRESS_COMMON + "repaymentIndex";
	// 关闭秘书
	public static final String SECRETARY_CLOSE = ADDRESS_COMMON + "secretaryClose";	
	// 网络贷
	public static final String NET_LOAN_INDEX = ADDRESS_COMMON + "netLoanIndex";
	// 网络贷申请
	public static final String NET_LOAN_ADD = ADDRESS_COMMON + "netLoanAdd";	
	// 还款范围查询
	public static final String REPAYMENT_BY_UID = ADDRESS_COMMON + "repaymentByUid";
    // 借款记录列表
	public static final String LOAN_RECORD_LIST = ADDRESS_COMMON + "loanRecordList";		
	// 借款记录还款计划
	public static final String LOAN_RECORD_INDEX = ADDRESS_COMMON + "loanRecordIndex";	     	        
	// 挑錢宝
	public static final String LOAN_INDEX = ADDRESS_COMMON + "loanIndex";	        
	// 挑錢宝申请
	public static final String LOAN_APPLY_INDEX = ADDRESS_COMMON + "loanApplyIndex";	
	// 挑錢宝申请
	public static final String LOAN_APPLY_ADD= ADDRESS_COMMON + "loanApplyAdd";	
	
}
