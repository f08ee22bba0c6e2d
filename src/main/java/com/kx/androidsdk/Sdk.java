/*
 * Connects the game's generic SDK calls to the GameMethod login and payment SDK, and reports
 * accounts and purchases to FeiLiuGA statistics. One static instance is shared. initSDK reads
 * settings from a key=value string, installs five listeners and starts the SDK; most other calls
 * return early until the init flag is set. After a login succeeds, a background thread checks the
 * session against a server and then sends LoginNotification to the game. charge stores the order
 * and role in fields that the payment listener reads later, and setRoleData uses setDataKey and
 * isCreateRole to pick the role report type.
 */
package com.kx.androidsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.feiliu.gameplatform.statistics.FLGAAccount;
import com.feiliu.gameplatform.statistics.FLVirtualCurrency;
import com.feiliu.gameplatform.statistics.FeiLiuGA;

import java.util.HashMap;

import mobi.shoumeng.integrate.game.GameCoinInfo;
import mobi.shoumeng.integrate.game.GameSDKExitListener;
import mobi.shoumeng.integrate.game.GameSDKInitListener;
import mobi.shoumeng.integrate.game.GameSDKLoginListener;
import mobi.shoumeng.integrate.game.GameSDKLogoutListener;
import mobi.shoumeng.integrate.game.GameSDKPaymentListener;
import mobi.shoumeng.integrate.game.PayInfo;
import mobi.shoumeng.integrate.game.RoleInfo;
import mobi.shoumeng.integrate.game.UserInfo;
import mobi.shoumeng.integrate.game.method.GameMethod;

public class Sdk extends BaseSdk {
	/**
	 * Created eagerly and reached only through getInstance, because the constructor is private, so
	 * every field and listener below is shared by the whole process.
	 */
	private static final Sdk _sdk = new Sdk();
	
	/** 网络登录验证的地址 */
	private String _loginVerifyURL = "https://sdk-login.example/sdk/login/sm";

	/** 商品名称 */
	private String productName = "";
	/** 订单号 */
	private String orderId = "";
    /** 用户ID*/
	private  String _userId ="";
	/** SDK用户ID */
    private String _sdk_UID = null;
    /**feiliu统计 参数*/
    private String _f = "";
    /**
     * Default game id sent to the verification server; initSDK replaces it when the gameId key is
     * present.
     */
    private String _gameId = "5632";
    
    /**
     * The role fields are written by charge and read by the coin-report methods, so a coin report
     * uses the role from the most recent charge.
     */
    private String _roleId = "";
    private String _roleName = "";
    private String _roleLevel = "";
    private String _zoneId = "";
    /**支付使用*/
    private String _productPrice = "";
    /**创建角色接口调用*/
    private boolean isCreateRole = false;
    /** 是否初始化成功 */
    private boolean _isInited = false;
    /**
     * Set to true by the exit listener's onExit and back to false by onCancel; onDestroy reads it
     * to decide whether to end the process.
     */
    private boolean isGameExit = false;//判断游戏是否退出 对sdk退出做特殊处理

	/**
	 * Registers ten function names through the base class; share, accountSwitch and the toolbar
	 * methods are not among them.
	 */
	private Sdk() {
		addSupportedFunction("initSDK");
		addSupportedFunction("login");
		addSupportedFunction("logout");
		addSupportedFunction("charge");
		addSupportedFunction("getIsLogined");
		addSupportedFunction("reportLogin");
		addSupportedFunction("getPlatform");
		addSupportedFunction("setRoleData");
		addSupportedFunction("setupNotification");

        addSupportedFunction("sendTrackEvent");
	}

	/**
	 * 扣掉游戏币 即玩家销毁游戏币
	 */
	private void consumeGameCoin() {
		GameCoinInfo coinInfo = new GameCoinInfo();
		// The price from the last charge must be an integer string; a value such as "6.00" makes
		// parseInt throw NumberFormatException.
		coinInfo.setCoinNumber(Integer.parseInt(_productPrice));// 消耗游戏币的数量
		coinInfo.setRoleId(_roleId);// 角色的ID
		coinInfo.setRoleName(_roleName);// 角色的名字
		coinInfo.setRoleLevel(_roleLevel);// 角色的等级
		coinInfo.setServerId(_zoneId);// 游戏的服务器ID
		coinInfo.setCoinTime(System.currentTimeMillis() / 1000);// 消耗游戏币的时间
		GameMethod.getInstance().consumeGameCoin(_context, coinInfo);
	}

	/**
	 * 增加游戏币 即玩家获得游戏币
	 */
	private void gainGameCoin() {
		GameCoinInfo coinInfo = new GameCoinInfo();
		// Called after a successful payment; the coin count is the price taken as-is, so a price
		// of "30" reports 30 coins.
		coinInfo.setCoinNumber(Integer.parseInt(_productPrice));// 获得游戏币的数量
		coinInfo.setRoleId(_roleId);// 角色的ID
		coinInfo.setRoleName(_roleName);// 角色的名字
		coinInfo.setRoleLevel(_roleLevel);// 角色的等级
		coinInfo.setServerId(_zoneId);// 游戏的服务器ID
		coinInfo.setCoinTime(System.currentTimeMillis() / 1000);// 获得游戏币的时间
		GameMethod.getInstance().gainGameCoin(_context, coinInfo);
	}

	public static Sdk getInstance() {
		return _sdk;
	}

	/**
	 * 上传账户及角色信息到飞流统计
	 * 
	 * @param roleId
	 *            角色ID
	 * @param roleName
	 *            角色名称
	 * @param level
	 *            角色当前等级
	 * @param serverId
	 *            服务器ID
	 * @param serverName
	 *            服务器名称
	 */
	private void setAccountInfo(String roleId, String roleName,
			String level, String serverId, String serverName) {
		// The account id comes from _userId, which reportLogin sets; level is parsed as an int, so
		// a non-numeric roleLevel throws here.
		FLGAAccount.setAccountID(_userId);
		FLGAAccount.setAccountName("");
		FLGAAccount.setAccountType("REGISTERED");
		FLGAAccount.setLevel(Integer.parseInt(level));
		FLGAAccount.setRoleID(roleId);
		FLGAAccount.setRoleName(roleName);
		FLGAAccount.setServerID(serverId);
		FLGAAccount.accountLogin(_userId, serverId);
	}

	private void showToast(String msg) {
		Log.v("shoumeng_debug", "demo " + msg);
	}

	@Override
	public void accountSwitch(String customparams) {

	}

	@Override
	public void charge(String params) {
		// Before initialization a charge is dropped without any notification to the game.
		if (_isInited == false) {
			return;
		}

		// 使用的参数：
		// "orderID=" + 订单号 + "&" +
		// "productId=" + 商品Id + "&" +
		// "productName=" + 商品名称 + "&" +
		// "productPrice=" + 商品金额 + "&" +
		// "roleId=" + 角色Id + "&" +
		// "roleName=" + 角色名称 + "&" +
		// "roleLevel=" + 角色等级 + "&" +
		// "zoneId=" + 区号
		Bundle bundle = CommonUtil.strings2Bundle(params);
		// Missing keys fall back to "0", except the role id and name, which fall back to their own
		// key names.
		orderId = CommonUtil.getValueWithDefaultValue(bundle, "orderID", "0");
		productName = CommonUtil.getValueWithDefaultValue(bundle, "productName",
				"0");
		_productPrice = CommonUtil.getValueWithDefaultValue(bundle, "productPrice",
				"0");

		String productId = CommonUtil.getValueWithDefaultValue(bundle,
				"productId", "0");
		_roleId = CommonUtil.getValueWithDefaultValue(bundle, "roleId", "roleId");
		_roleName = CommonUtil.getValueWithDefaultValue(bundle, "roleName",
				"roleName");
		_roleLevel = CommonUtil.getValueWithDefaultValue(bundle, "roleLevel",
				"0");
		_zoneId = CommonUtil.getValueWithDefaultValue(bundle, "zoneId", "0");

		// For example, orderID=A1, productId=p9, roleId=r7 and productPrice=30 give "A1|p9|r7|30".
		String cpOrderId = orderId + "|" + productId + "|"
				+ _roleId + "|" + _productPrice;
		
		PayInfo payInfo = new PayInfo();
		// zoneId and productPrice must parse as ints; the default "0" does.
		payInfo.setGameServerId(Integer.parseInt(_zoneId));// 游戏服务器Id
		payInfo.setCpOrderId(cpOrderId);// 游戏参数
		payInfo.setTotalFee(Integer.parseInt(_productPrice));// 付款金额
		payInfo.setRatio(1);// 兑换比例
		payInfo.setIsChange(false);// 是否有兑换功能
		payInfo.setCoinName("元宝");// 游戏币名称
		GameMethod.getInstance().pay(_context, payInfo);
		
		// Records the pending payment in statistics in CNY, with the same price passed for both
		// amount arguments.
		FLVirtualCurrency.payRequest(orderId,// 订单号
				productId,
				"CNY",
				"",// 商品描述
				_productPrice,
				_productPrice,
				"元宝");
	}

	@Override
	public void createInstance(Activity act, SdkNotificationListener listener) {
		// Statistics start here at instance creation, before initSDK runs, while their pause and
		// resume calls wait for the init flag.
		super.createInstance(act, listener);

		FeiLiuGA.init(_context);
		Log.i("sgqyz","sm onCreate");
	}

	@Override
	public String getAccountId() {
		// Returns "" both when no account is stored and when it is empty.
		return "".equals(_sdk_UID)  || null == _sdk_UID ? "" : _sdk_UID;
	}

	@Override
	public String getChargePlatform() {
		return SDKPlatforms.GAMESDK.getValue();
	}

	@Override
	public String getIsLogined() {
		// Answers "true" for any non-null id, including the literal "sdk_UID" that reportLogin
		// stores when that key is missing.
		return null == _sdk_UID ? "false" : "true";
	}

	@Override
	public String getPlatform() {
		return SDKPlatforms.GAMESDK.getValue();
	}

	@Override
	public void hideToolBar() {
		GameMethod.getInstance().showFloatButton(_context, false);
	}

	@Override
	public void initSDK(String customparams) {
		// The flag is set before the SDK reports its result, so a repeated initSDK call is
		// ignored. onInitFailed resets the flag, and a later initSDK then runs setup again.
		if (_isInited == false) {
			_isInited = true;
			Bundle bundle = CommonUtil.strings2Bundle(customparams);
			// Reads the keys feiliu_loginVerify, Fvalue and gameId; a missing key keeps the
			// current value.
			_loginVerifyURL = CommonUtil.getValueWithDefaultValue(bundle, "feiliu_loginVerify",
					_loginVerifyURL);
            _f = CommonUtil.getValueWithDefaultValue(bundle, "Fvalue", _f);
            _gameId = CommonUtil.getValueWithDefaultValue(bundle, "gameId", _gameId);

			Log.i("sgqyz","initSDK");
			GameMethod.setDebug(false);// 关闭调试模式
			GameMethod.getInstance().setGameName("傲世群英传");// 设置游戏名称

			// The listeners are registered before onCreate starts the SDK, so the results of that
			// start reach them.
			GameMethod.getInstance().setGameSDKInitListener(gameSDKInitListener);// 设置SDK初始化结果监听器
			GameMethod.getInstance().setGameSDKLoginListener(gameSDKLoginListener);// 设置SDK登录结果监听器
			GameMethod.getInstance().setGameSDKLogoutListener(gameSDKLogoutListener);// 设置SDK注销结果监听器
			GameMethod.getInstance().setGameSDKPaymentListener(gameSDKPaymentListener);// 设置SDK支付结果监听器
			GameMethod.getInstance().setGameSDKExitListener(gameSDKExitListener);// 设置SDK退出结果监听器
			GameMethod.getInstance().onCreate(_context);// SDK初始化
		}
	}

	// 初始化
	private GameSDKInitListener gameSDKInitListener = new GameSDKInitListener() {
		/**
		 * 初始化成功
		 */
		@Override
		public void onInitSuccess() {
			showToast("初始化成功");

			// Tells the game the SDK started, with result "true".
			Bundle initBdl=new Bundle();
			initBdl.putString("result","true");

			sendMessage("INITSDKNotification",initBdl);
			_isInited = true;
		}

		/**
		 * 初始化失败
		 */
		@Override
		public void onInitFailed(int code, String message) {
			showToast("初始化失败");

			Bundle initBdl=new Bundle();
			initBdl.putString("result","false");

			sendMessage("INITSDKNotification",initBdl);
			_isInited = false;
		}
	};

	@Override
	public void login(String customparams) {
		// Before initialization a login request is ignored.
		if (_isInited == false) {
			return;
		}
		Log.i("sgqyz","login");
		GameMethod.getInstance().login(_context);// 登录
	}

	// 登录
	private GameSDKLoginListener gameSDKLoginListener = new GameSDKLoginListener() {
		/**
		 * 登录取消
		 */
		@Override
		public void onLoginCancel() {
			showToast("登录取消");
		}

		/**
		 * 登录失败
		 */
		@Override
		public void onLoginFailed(int code, String message) {
			// loginVerify also calls this with code -1 when server verification fails.
			showToast("登录失败");
			Bundle msgBundle = new Bundle();
			msgBundle.putString("result", "false");
			sendMessage("LoginNotification", msgBundle);
		}

		/**
		 * 登录成功 到服务器验证登录，验证通过后再通知游戏。
		 */
		@Override
		public void onLoginSuccess(UserInfo userInfo) {
			showToast("登录成功");
			String uid = userInfo.getLoginAccount();//获取用户登陆的账户信息
			// The account is stored before server verification, so getIsLogined already answers
			// "true" while loginVerify is still running; a failed verification clears it.
			_sdk_UID = uid;
			String token = userInfo.getSessionId();//获取用户登陆的SESSIONID

			// Verification runs on its own thread, so the toolbar is shown at once and does not
			// wait for the server's answer.
			loginVerify(uid,token);

			showToolBar();
		}
	};

	/**
	 * 登录验证
	 * */
	public void loginVerify(final String uid, final String token) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The timestamp is in milliseconds.
				long ts = System.currentTimeMillis();
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("f", _f);
				maps.put("uid", uid);
				maps.put("token", token);
				maps.put("timestamp",ts + "");
                maps.put("gameid",_gameId);
				
				// The sign is computed over the five parameters and only then added, so it is not
				// part of its own input.
				String md5Str = getMD5_ASC(maps);
				maps.put("sign", md5Str);
				String param = paramBuilder(maps);
				
				try {
					// The built query string is appended straight onto the verification URL.
					String response = HttpUtil.getUrl(_loginVerifyURL + param, HttpUtil.DEFAULT_TIMEOUT, false, null);
					
					// 返回格式：ok:...:userId:token
					String[] lineSplit = response.split(":");
					// A reply with fewer than four colon-separated parts throws
					// ArrayIndexOutOfBoundsException, which the catch treats as a failure. For
					// example, "ok:x:123:abc" yields userId 123 and token abc.
					if (lineSplit[0].equals("ok")) {
						Bundle msgBundle = new Bundle();
						msgBundle.putString("result", "true");
						msgBundle.putString("userId", lineSplit[2]);
						msgBundle.putString("token", lineSplit[3]);
						sendMessage("LoginNotification", msgBundle);
						// Each verified login resets the role-report type, so the next setRoleData
						// call reports entering a server.
						setDataKey = "enterServer";
						return;
					}
								
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// 验证失败或出错：登录作废，按登录失败通知游戏
				_sdk_UID = null;
				// The failure notification is sent from this worker thread, not the UI thread.
				gameSDKLoginListener.onLoginFailed(-1, "loginVerify");
			}
		}).start();
	}
	/**
	 * setRoleData compares this only with "enterServer"; any other value, such as "levelup",
	 * produces a levelUp report.
	 */
	private String setDataKey = "enterServer";//setRoleDate调用的 是 enterserver 还 是 levelup

	@Override
	public void logout(String param) {
		if (_isInited == false) {
			return;
		}

		Log.i("sgqyz","logout");
		GameMethod.getInstance().logout(_context);
	}

	// 注销
	private GameSDKLogoutListener gameSDKLogoutListener = new GameSDKLogoutListener() {
		/**
		 * 注销失败
		 */
		@Override
		public void onLogoutFailed(int code, String message) {
			showToast("登出失败");
		}

		/**
		 * 注销成功
		 */
		@Override
		public void onLogoutSuccess() {
			showToast("登出成功");

			// Clearing the id makes getIsLogined answer "false".
			_sdk_UID = null;
			Bundle msgBundle = new Bundle();
			msgBundle.putString("result", "true");
			sendMessage("LogoutNotification", msgBundle);

			// Ends the statistics account session that setAccountInfo or reportLogin opened.
			FLGAAccount.accountLogout();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (_isInited == false) {
			return;
		}

		GameMethod.getInstance().onActivityResult(_context, requestCode, resultCode, data);
	}

	@Override
	public boolean onBackPressed() {
		// Before initialization the back key gets the default handling.
		if (_isInited == false) {
			return super.onBackPressed();
		}

		// After initialization the back key opens the SDK's exit dialog and the event is consumed;
		// the user's choice arrives at gameSDKExitListener.
		GameMethod.getInstance().exit(_context);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Never consumes key events.
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Passed on even before initialization, unlike most lifecycle calls.
		GameMethod.getInstance().onConfigurationChanged(_context, newConfig);
	}

	@Override
	public void onCreateInstance() {

	}

	@Override
	public void onDestroy() {
		if (_isInited == false) {
			return;
		}

		// The SDK is shut down first, and the process ends only if the user confirmed exit in the
		// SDK dialog.
		GameMethod.getInstance().onDestroy(_context);
		try{
			if (isGameExit == true) {
				System.exit(0);	//彻底退出程序
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (_isInited == false) {
			return;
		}

		GameMethod.getInstance().onNewIntent(_context, intent);
	}

	@Override
	public void onPause() {
		if (_isInited == false) {
			return;
		}

		GameMethod.getInstance().onPause(_context);
		// Pauses statistics, paired with FeiLiuGA.onResume in onResume.
		FeiLiuGA.onPause();
	}

	@Override
	public void onRestart() {
		if (_isInited == false) {
			return;
		}

		GameMethod.getInstance().onRestart(_context);
	}

	@Override
	public void onResume() {
		if (_isInited == false) {
			return;
		}

		GameMethod.getInstance().onResume(_context);// 继续游戏
		FeiLiuGA.onResume();
	}

	@Override
	public void onStart() {
		// Not gated by the init flag, so this reaches the SDK even before initSDK.
		GameMethod.getInstance().onStart(_context);// 当游戏的Activity被实例化之后
													// 此时游戏还不可见时
	}

	@Override
	public void onStop() {
		if (_isInited == false) {
			return;
		}

		GameMethod.getInstance().onStop(_context);// 当游戏的Activity在后台时
	}

	@Override
	public void reportLogin(String customparams) {
		// Not gated by the init flag; missing keys fall back to their own key names.
		Bundle bundle = CommonUtil.strings2Bundle(customparams);
		_userId = CommonUtil.getValueWithDefaultValue(bundle, "accountId",
				"accountId");
		String zoneId = CommonUtil.getValueWithDefaultValue(bundle, "serverId", "serverId");
		 _sdk_UID = CommonUtil.getValueWithDefaultValue(bundle, "sdk_UID", "sdk_UID");
		FLGAAccount.accountLogin(_userId, zoneId);
	}

    @Override
    public void sendTrackEvent(String customparams) {
        Bundle bundle = CommonUtil.strings2Bundle(customparams);
        String eventName = CommonUtil.getValueWithDefaultValue(bundle, "eventName", "");
        Log.i("sgqyz","sendTrackEvent" + eventName);
        //区分创角、进服，其余特征码都是进服
        if ("createRole".equals(eventName)) {
            isCreateRole = true;
        }


    }

    @Override
	public void setRoleData(String customparams) {
		if (_isInited == false) {
			return;
		}

		// 设置角色上报信息。进入游戏及角色升级时调用
		// 参数为：
		// "roleId=" + 角色Id + "&" +
		// "roleName=" + 角色名称 + "&" +
		// "roleLevel=" + 角色等级 + "&" +
		// "zoneId=" + 区号 + "&" +
		// "zoneName=" + 区名 + "&" +
		// "userBalances=" + 用户余额 + "&" +
		// "userVipLevel=" + 用户vip等级 + "&" +
		// "userGang=" + 用户所在公会/帮派 + "&" +
		// "roleCreateTime=" + 角色创建时间(单位:秒） + "&" +
		// "roleLevelMTime=" + 角色等级变化时间(单位：秒)

		Bundle bundle = CommonUtil.strings2Bundle(customparams);
		String roleId = CommonUtil
				.getValueWithDefaultValue(bundle, "roleId", "0");
		String roleName = CommonUtil.getValueWithDefaultValue(bundle,
				"roleName", "0");
		String roleLevel = CommonUtil.getValueWithDefaultValue(bundle,
				"roleLevel", "0");
		String zoneId = CommonUtil
				.getValueWithDefaultValue(bundle, "zoneId", "0");
		String zoneName = CommonUtil.getValueWithDefaultValue(bundle,
				"zoneName", "0");

		// 以下是用户信息，包括：用户余额，vip等级，帮派
		String userAssetBalances = CommonUtil.getValueWithDefaultValue(bundle,
				"userBalances", "0");// 用户余额
		String userVipLevel = CommonUtil.getValueWithDefaultValue(bundle,
				"userVipLevel", "1");// vip等级
		String userGang = CommonUtil.getValueWithDefaultValue(bundle,
				"userGang", "无帮派");// 所在帮派

		String roleCreateTime = CommonUtil.getValueWithDefaultValue(bundle,
				"roleCreateTime", "0");// 角色创建时间(单位:秒）
		String levelMTime = CommonUtil.getValueWithDefaultValue(
				bundle,
				"roleLevelMTime",
				String.valueOf(System.currentTimeMillis() / 1000));// 因为空时默认时间是当前时间，所以把时间转成String
		Log.i("sgqyz",setDataKey);

		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setRoleId(roleId);
		roleInfo.setRoleName(roleName);
		roleInfo.setAreaId(zoneId);
		roleInfo.setArea(zoneName);
 		roleInfo.setLevel(roleLevel);
		// roleCreateTime must be a numeric string; the default "0" parses.
		roleInfo.setRoleCreateTime(Long.parseLong(roleCreateTime));

		// For example, after a verified login, sendTrackEvent("eventName=createRole") followed by
		// setRoleData reports createRole and switches to "levelup". Every later call then reports
		// levelUp until the next login.
		if ("enterServer".equals(setDataKey)) {
            if (isCreateRole) {
                roleInfo.setRoleType("createRole");// 用户类型，当用户第一次进入游戏时值为createRole，其它情况为enterServer
                isCreateRole = false;
            } else {
                roleInfo.setRoleType("enterServer");// 用户类型，当用户第一次进入游戏时值为createRole，其它情况为enterServer
            }
			setDataKey = "levelup";
		}else{
			roleInfo.setRoleType("levelUp");
		}

		//飞流统计
		setAccountInfo(roleId, roleName, roleLevel,
				zoneId, zoneName);
		GameMethod.getInstance().saveRoleInfo(_context, roleInfo);
	}

	// 支付
	private GameSDKPaymentListener gameSDKPaymentListener = new GameSDKPaymentListener() {
		/**
		 * 支付成功
		 */
		@Override
		public void onPaySuccess() {
			showToast("支付成功");
			Bundle msgBundle = new Bundle();
			msgBundle.putString("result", "true");
			// orderId and productName come from the latest charge call, so a second charge made
			// before this result arrives would be the one reported.
			msgBundle.putString("orderId", orderId);
			msgBundle.putString("productName", productName);
			sendMessage("IAPNotification", msgBundle);
			
			FLVirtualCurrency.paySuccess(orderId);
			// Reports the purchased coins to the SDK after the game has been notified.
			gainGameCoin();
		}

		/**
		 * 支付失败
		 */
		@Override
		public void onPayFailed(int code, String message) {
			showToast("支付失败");
			Bundle msgBundle = new Bundle();
			msgBundle.putString("result", "false");
			// A failed payment and a cancelled one send the same "false" result with the product
			// name but no order id; only the statistics reason differs.
			msgBundle.putString("productName", productName);
			sendMessage("IAPNotification", msgBundle);
			FLVirtualCurrency.payFailed(orderId,"支付失败");
		}

		/**
		 * 支付取消时将取消的商品返回。
		 */
		@Override
		public void onPayCancel() {
			showToast("支付取消");
			Bundle msgBundle = new Bundle();
			msgBundle.putString("result", "false");
			msgBundle.putString("productName", productName);
			sendMessage("IAPNotification", msgBundle);
			FLVirtualCurrency.payFailed(orderId,"取消支付");
		}
	};

	// 退出
	private GameSDKExitListener gameSDKExitListener = new GameSDKExitListener() {
		/**
		 * 退出
		 */
		@Override
		public void onExit(int code, String message) {
			showToast("确定退出");
			// Clears the account and marks the exit, then finishes the activity; onDestroy later
			// sees the flag and calls System.exit.
			_sdk_UID = null;
			isGameExit = true;
			_context.finish();
		}

		/**
		 * 取消
		 */
		@Override
		public void onCancel(int code, String message) {
			showToast("退出取消");
			isGameExit = false;
		}
	};

	@Override
	public void setupNotification(String customparams) {
		super.setupNotification(customparams);
	}

	@Override
	public void share(String customparams) {

	}

	@Override
	public void showToolBar() {
		// Also called after each successful SDK login.
		GameMethod.getInstance().showFloatButton(_context, true);
	}

}
