/*
 * Holds the app-wide IM client state. The constructor points the MobileIMSDK configuration at the
 * server address read from system properties. initMobileIMSDK then creates the event listeners,
 * registers them with ClientCoreSDK and the P2P audio/video controller, and builds the cache
 * providers and file and revoke managers that the getters hand out. UI code records which chat,
 * temp chat, group or video screen is in front through the setters. releaseMobileIMSDK tears all
 * of this down and clears the init flag, so initMobileIMSDK must run again before the providers
 * can be used. doLogoutIMServer sends the logout packet off the main thread and then calls that
 * release.
 */
package com.braravex.y;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.widget.WidgetUtils;
import com.braravex.mall.MallGlobal;
import com.braravex.mall.MallGlobalImpl;
import com.braravex.y.cache.AlarmsProvider;
import com.braravex.y.cache.FaceDataProvider;
import com.braravex.y.cache.FriendsListProvider;
import com.braravex.y.cache.FriendsReqProvider;
import com.braravex.y.cache.GroupsMessagesProvider;
import com.braravex.y.cache.GroupsProvider;
import com.braravex.y.cache.MessagesProvider;
import com.braravex.y.logic.chat_friend.vv.IVideoActivity;
import com.braravex.y.logic.chat_friend.vv.VVP2PProvider;
import com.braravex.y.logic.chat_group.impl.ProhibitSpeechCheckerProvider;
import com.braravex.y.logic.chat_root.impl.MessageRevokingManager;
import com.braravex.y.logic.main.LoginActivity;
import com.braravex.y.network.http.bigfile.BigFileDownloadManager;
import com.braravex.y.network.http.bigfile.BigFileUploadManager;
import com.braravex.y.network.im.ChatBaseEventListener;
import com.braravex.y.network.im.ChatMessageEventListener;
import com.braravex.y.network.im.MessageQoSListener;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.application.MyApplication;

import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;

import java.util.Observer;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.android.conf.ConfigEntity;
import net.x52im.mobileimsdk.android.core.LocalDataSender;
import net.x52im.mobileimsdk.android.utils.MBThreadPoolExecutor;

/**
 * 包括Android客户端的初始化，MobileIMSDK客户端的初始化等逻辑。
 *
 */
public class IMClientManager implements MallGlobal.RobotimeMallProvider
{
	private static String TAG = "IMClientManager";
	
	private final Application applicationContext;
	/**
	 * Guards initMobileIMSDK so that repeated calls do nothing; only resetInitFlag, called from
	 * releaseMobileIMSDK, sets it back to false.
	 */
	private boolean _init = false;
	
	/** Android UI层与MobileIMSDK网络服务事件通知的监听器在此统一管理 */
	private ChatBaseEventListener baseEventListener = null;
	private ChatMessageEventListener transDataListener = null;
	private MessageQoSListener messageQoSListener = null;

	/**
	 * Set after login and cleared on release; isLocalUser and doLogoutIMServer both treat null as
	 * no user logged in.
	 */
	private RosterElementEntity localUserInfo = null;
	
	/** 聊天数据缓存等管理者 */
	private MessagesProvider messagesProvider = null;
	private GroupsMessagesProvider groupsMessagesProvider = null;
	private AlarmsProvider alarmsProvider = null;
	private FriendsListProvider friendsListProvider = null;
	private GroupsProvider groupsProvider = null;
	private FaceDataProvider faceDataProvider = null;
	private FriendsReqProvider friendsReqProvider = null;
	
	private BigFileUploadManager bigFileUploadManager = null;
	private BigFileDownloadManager bigFileDownloadManager = null;
	private MessageRevokingManager messageRevokingManager = null;
	
	private MallGlobal robotimeMall = null;
	
	/**
	 * Each of the three front-chat ids is null while no such chat screen is open, and
	 * releaseMobileIMSDK resets all three to null.
	 */
	private String currentFrontChattingUserUID = null;
	private String currentFrontTempChattingUserUID = null;
	private String currentFrontGroupChattingGroupID = null;
	
	private IVideoActivity currentVideoChattingActivity = null;
	
	// 照片列表是否需要刷新的标识
	private boolean needRefreshPhotoListForUpdate = false;
	
	/**
	 * Runs once when the class is loaded, before any instance exists.
	 */
	static
	{
		WidgetUtils.toastTypeSurport = 31;
	}
	
	/**
	 * IM服务器的IP地址（系统属性im.server.ip可改为其它地址，如127.0.0.1）。
	 */
	public static String getIMServerIP()
	{
		// When the property is unset the built-in default address is returned; the SDK only sees
		// the value once init copies it into ConfigEntity.
		return System.getProperty("im.server.ip", "203.0.113.10");
	}

	/**
	 * IM服务器的TCP端口号（系统属性im.server.port可改）。
	 */
	public static int getIMServerPort()
	{
		// Integer.getInteger also falls back to 9903 when the property holds text that is not a
		// valid integer, e.g. "abc".
		return Integer.getInteger("im.server.port", 9903);
	}

	/**
	 * HTTP服务器（REST接口、文件上传下载、网页）的根地址，以“/”结尾（系统属性im.http.root可改，如http://127.0.0.1:8080/）。
	 */
	public static String getHttpServerRootURL()
	{
		// Read in initMobileIMSDK when the mall client is built, so a later change to the property
		// does not reach an already initialized instance.
		return System.getProperty("im.http.root", "http://203.0.113.10:8080/");
	}

	// It's better to use applicationContext instead of which get from Current Activity.
	public IMClientManager(Application application)
	{
		this.applicationContext = application;
		// Initialization happens inside the constructor, so an instance is ready for use as soon
		// as it is constructed.
		init();
	}

	/**
	 * Server address and port are written into ConfigEntity before initMobileIMSDK starts the SDK;
	 * a later initMobileIMSDK after a release reuses whatever ConfigEntity holds at that time.
	 */
	private void init()
	{
		// 初始化MobileIMSDK的服务器IP地址
		ConfigEntity.serverIP = getIMServerIP();
		// 初始化MobileIMSDK的服务器TCP端口号
		ConfigEntity.serverPort = getIMServerPort();

		initMobileIMSDK();
	}
	
	/**
	 * 初始化MobileIMSDK的客户端SDK的所有事件监听器.
	 * 
	 * @see #releaseMobileIMSDK()
	 */
	public void initMobileIMSDK()
	{
		// Listeners must exist before they are registered below, and the objects created here are
		// what the getters return; while _init is true, a second call keeps the existing objects.
		if(!(_init))
		{
			// 监听网络连接事件
			this.baseEventListener = new ChatBaseEventListener(applicationContext);
			// 监听收到数据事件
			this.transDataListener = new ChatMessageEventListener(applicationContext);		
			// 消息是否送达事件的监听
			this.messageQoSListener = new MessageQoSListener(applicationContext);

			// The core SDK is initialized with the Application context before the three event
			// callbacks are attached to it.
			ClientCoreSDK.getInstance().init(applicationContext);
			ClientCoreSDK.getInstance().setChatBaseEvent(this.baseEventListener);
			ClientCoreSDK.getInstance().setChatMessageEvent(this.transDataListener);
			ClientCoreSDK.getInstance().setMessageQoSEvent(this.messageQoSListener);
			// 音视频SDK的事件（如对方同意了实时语音请求）也由本监听器处理
			VVP2PProvider.getInstance(applicationContext).getP2PController().registryRequestEventListener(this.transDataListener);
			// 设置心跳感应模式并关闭调试模式
			ConfigEntity.setSenseMode(ConfigEntity.SenseMode.MODE_5S);
			ClientCoreSDK.DEBUG = false;

			// 各Provider的初始化
			this.friendsListProvider = new FriendsListProvider();
			this.groupsProvider = new GroupsProvider();
			this.messagesProvider = new MessagesProvider();
			this.groupsMessagesProvider = new GroupsMessagesProvider();
			this.alarmsProvider = new AlarmsProvider(applicationContext);
			
			this.friendsReqProvider = new FriendsReqProvider();
			
			this.bigFileUploadManager = new BigFileUploadManager(applicationContext);
			this.bigFileDownloadManager = new BigFileDownloadManager(applicationContext);

			this.messageRevokingManager = new MessageRevokingManager();
			
			// The mall client receives the HTTP root URL as it reads at this moment.
			this.robotimeMall = new MallGlobalImpl(getHttpServerRootURL());
			
			_init=true;
		}
	}
	
	/**
	 * 为TCP连接创建SSL/TLS安全通道（单向认证）.
	 * 
	 * @return 返回null代表通道创建失败或出错
	 */
	public SslContext createSslContext()
	{
		SslContext sslContext = null;
		// Builds a client-side context with no key material of its own, so only the server
		// presents a certificate.
		try
		{
			// 使用系统默认的信任证书校验服务端证书
			sslContext = SslContextBuilder.forClient()
					.build();
			Log.d(TAG, "【IMCORE-TCP】已开启SSL/TLS加密(单向认证)，且sslContext创建成功。");
		}
		catch (Exception e)
		{
			// The exception is only logged and not rethrown, so the null return is the sole signal
			// of failure.
			Log.w(TAG, "【IMCORE-TCP】创建sslContext时出错，原因是："+e.getMessage(), e);
		}

		return sslContext;
	}
	
	/**
	 * 应用退出时有的释放逻辑.
	 * 
	 * @see #initMobileIMSDK()
	 */
	public void releaseMobileIMSDK()
	{
		// 退出时释放IMCore
		ClientCoreSDK.getInstance().release();

		// 下次要再次使用IMClientManager，必须重新initMobileIMSDK()
		resetInitFlag();

		// 置null可释放内存
		ClientCoreSDK.getInstance().setChatBaseEvent(null);
		// Undoes, one for one, the registrations made in initMobileIMSDK, including the P2P
		// controller registration of transDataListener.
		ClientCoreSDK.getInstance().setChatMessageEvent(null);
		ClientCoreSDK.getInstance().setMessageQoSEvent(null);
		VVP2PProvider.getInstance(applicationContext).getP2PController().unRegistryRequestEventListener(this.transDataListener);

		// Clearing localUserInfo makes isLocalUser return false for every uid until
		// setLocalUserInfo is called again.
		this.localUserInfo = null;
		this.currentFrontGroupChattingGroupID = null;
		this.currentFrontTempChattingUserUID = null;
		this.currentFrontChattingUserUID = null;
		
		// These providers are rebuilt only by initMobileIMSDK, so their getters return null until
		// then; the exception is getFaceDataProvider, which creates a new one on demand.
		this.friendsListProvider = null;
		this.groupsProvider = null;
		this.messagesProvider = null;
		this.groupsMessagesProvider = null;
		this.alarmsProvider = null;
		this.faceDataProvider = null;
		this.friendsReqProvider = null;

		this.currentVideoChattingActivity = null;

		// messageRevokingManager is cleared rather than nulled; the next initMobileIMSDK replaces
		// it with a new instance.
		ProhibitSpeechCheckerProvider.getInstance().clear();
		this.messageRevokingManager.clear();
		
		// The P2P provider release is handed to a background thread, so this method returns before
		// that release finishes.
		MBThreadPoolExecutor.runInBackground(() -> VVP2PProvider.getInstance(applicationContext).release());
	}

	private void resetInitFlag()
	{
		this._init=false;
	}


	/**
	 * 聊天消息事件通知观察者.
	 */
	public ChatMessageEventListener getTransDataListener()
	{
		return transDataListener;
	}

	/**
	 * 网络连接各种情况事件通知观察者.
	 */
	public ChatBaseEventListener getBaseEventListener()
	{
		return baseEventListener;
	}

	public MessageQoSListener getMessageQoSListener() {
		return messageQoSListener;
	}

	/**
	 * 大文件消息上传管理者（全局容器中仅有一份）.
	 */
	public BigFileUploadManager getBigFileUploadManager()
	{
		return bigFileUploadManager;
	}
	
	/**
	 * 大文件消息下载管理者（全局容器中仅有一份）.
	 */
	public BigFileDownloadManager getBigFileDownloadManager()
	{
		return bigFileDownloadManager;
	}
	
	/**
	 * 消息撤回管理者（全局容器中仅有一份）.
	 */
	public MessageRevokingManager getMessageRevokingManager()
	{
		return messageRevokingManager;
	}
	
	@Override
	public MallGlobal getRobotimeMall()
	{
		return robotimeMall;
	}

	/**
	 * 当前界面正在跟谁聊天，界面打开时记得设置哦赋，关闭时记得设置成null哦.
	 */
	public String getCurrentFrontChattingUserUID()
	{
		return currentFrontChattingUserUID;
	}

	/**
	 * 设置当前界面正在跟谁聊天.
	 * @param currentFrontChattingUserUID
	 */
	public void setCurrentFrontChattingUserUID(String currentFrontChattingUserUID)
	{
		this.currentFrontChattingUserUID = currentFrontChattingUserUID;
	}

	/**
	 * 当前界面正在跟谁聊（陌生人聊天），界面打开时记得设置哦赋，关闭时记得设置成null哦.
	 */
	public String getCurrentFrontTempChattingUserUID()
	{
		return currentFrontTempChattingUserUID;
	}

	/**
	 * 设置当前界面正在跟谁聊（陌生人聊天）.
	 * @param currentFrontTempChattingUserUID
	 */
	public void setCurrentFrontTempChattingUserUID(String currentFrontTempChattingUserUID)
	{
		this.currentFrontTempChattingUserUID = currentFrontTempChattingUserUID;
	}

	/**
	 * 当前界面正在跟谁聊的群id，界面打开时记得设置哦赋，关闭时记得设置成null哦.
	 */
	public String getCurrentFrontGroupChattingGroupID()
	{
		return currentFrontGroupChattingGroupID;
	}

	/**
	 * 设置当前界面正在跟谁聊的群id.
	 * @param currentFrontGroupChattingGroupID
	 */
	public void setCurrentFrontGroupChattingGroupID(String currentFrontGroupChattingGroupID)
	{
		this.currentFrontGroupChattingGroupID = currentFrontGroupChattingGroupID;
	}

	/**
	 * @return the needRefreshPhotoListForUpdate
	 */
	public boolean isNeedRefreshPhotoListForUpdate()
	{
		return needRefreshPhotoListForUpdate;
	}

	/**
	 * @param needRefreshPhotoListForUpdate the needRefreshPhotoListForUpdate to set
	 */
	public void setNeedRefreshPhotoListForUpdate(boolean needRefreshPhotoListForUpdate)
	{
		this.needRefreshPhotoListForUpdate = needRefreshPhotoListForUpdate;
	}

	/**
	 * 获取当前登录到服务器的本地用户信息对象.
	 */
	public RosterElementEntity getLocalUserInfo()
	{
		return localUserInfo;
	}

	/**
	 * 加载本地用户信息引用到内存对象中来.
	 *
	 * @param localUserInfo
	 */
	public void setLocalUserInfo(RosterElementEntity localUserInfo)
	{
		this.localUserInfo = localUserInfo;
	}

	/**
	 * Returns true only when a user is logged in and uid equals that user's uid; a null uid or no
	 * local user gives false, e.g. isLocalUser(null) is false.
	 */
	public boolean isLocalUser(String uid) {
		RosterElementEntity myInfo = getLocalUserInfo();
		if(myInfo != null) {
			if(uid != null && uid.equals(myInfo.getUser_uid())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 好友信息/资料缓存对象引用.
	 */
	public FriendsListProvider getFriendsListProvider() {
		return friendsListProvider;
	}

	/**
	 * 群列表/资料.
	 */
	public GroupsProvider getGroupsProvider() {
		return groupsProvider;
	}

	/**
	 * 系统通知/消息缓存Provider.
	 */
	public AlarmsProvider getAlarmsProvider() {
		return alarmsProvider;
	}

	/**
	 * 聊天信息缓存Provider.
	 */
	public MessagesProvider getMessagesProvider() {
		return messagesProvider;
	}

	/**
	 * 群聊天信息缓存Provider.
	 */
	public GroupsMessagesProvider getGroupsMessagesProvider() {
		return groupsMessagesProvider;
	}

	/**
	 * 表情面板中的表情列表/表情资源缓存.
	 */
	public FaceDataProvider getFaceDataProvider()
	{
		// Created lazily on first request rather than in initMobileIMSDK; after releaseMobileIMSDK
		// nulls it, the next call builds a fresh instance.
		if(faceDataProvider == null)
			faceDataProvider = new FaceDataProvider(applicationContext);
		return faceDataProvider;
	}

	/**
	 * 好友请求列表.
	 */
	public FriendsReqProvider getFriendsReqProvider() {
		return friendsReqProvider;
	}
	
	/**
	 * 当前正在视频聊天界面中，则返回本引用.
	 * 
	 * @return 如果正在视频聊天界面，则返回之引用，否则返回null
	 */
	public IVideoActivity getCurrentVideoChattingActivity()
	{
		return currentVideoChattingActivity;
	}

	/**
	 * 设置正在视频聊天的界面引用.
	 * 仅当视频聊天activity打开时需要调用本方法保存好activity引用、再关闭时设置成null！
	 * 
	 * @param currentVideoChattingActivity
	 */
	public void setCurrentVideoChattingActivity(IVideoActivity currentVideoChattingActivity)
	{
		this.currentVideoChattingActivity = currentVideoChattingActivity;
	}
	
	/**
	 * 发数据包到服务器，告诉其自已要注销登录，然后释放MobileIMSDK.
	 *
	 * @param obsForSucess 处理完成后的observer（如UI上可根据此obs来close相当的loading等提示界面）
	 */
	public static void doLogoutIMServer(final Context context, Observer obsForSucess)
	{
		// sendLoginout runs in doInBackground, off the UI thread, while the logging, the release
		// and the observer callback run in onPostExecute on the UI thread.
		new AsyncTask<Object, Integer, Integer> (){
			// The caller's observer arrives as the single execute argument and is copied into this
			// field in doInBackground, so onPostExecute can reach it.
			private Observer obsForSucess = null;
			@Override
			protected Integer doInBackground(Object... objs) {
				// Stays -1 when no user is logged in or sending throws; a 0 from sendLoginout is
				// treated as success below.
				int code = -1;
				try {
					if(objs != null){
						obsForSucess = (Observer)objs[0];
					}
					// Without a local user no logout packet is sent, yet the SDK is still released
					// afterwards.
					if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() != null)
						code = LocalDataSender.getInstance().sendLoginout();
				} catch (Exception e) {
					Log.e(TAG, "错误发生于doLogout:sendLoginout时："+e.getMessage(), e);
				}
				return code;
			}

			@Override
			protected void onPostExecute(Integer code) {
				// This check runs before releaseMobileIMSDK clears localUserInfo, so the send
				// result is logged only when a user was still logged in at this point.
				if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() != null)
				{
					if(code == 0)
						Log.d(LoginActivity.class.getSimpleName(), "注销登陆请求已成功发出！");
					else
						Log.w(LoginActivity.class.getSimpleName(), "注销登陆请求发送失败。错误码是：" + code + "！");
				}

				try {
					// A failure during release is logged and swallowed so that the observer below
					// is still notified.
					MyApplication.getInstance(context).getIMClientManager().releaseMobileIMSDK();
				} catch (Exception e) {
					Log.e(TAG, "错误发生于logoutMobileIMSDK:onPostExecute:releaseMobileIMSDK()时："+e.getMessage(), e);
				}

				// update is called with null arguments, so the observer learns only that logout
				// handling finished, whatever the send result was.
				if(obsForSucess != null)
					obsForSucess.update(null, null);
			}
		}.execute(obsForSucess);
	}
}
