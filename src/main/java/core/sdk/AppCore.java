/*
 * Holds the process-wide SDK object. init builds it from an AppConfig, stores the application
 * context, registers the starting activity, and configures every Module-typed field by reflection;
 * it can also start or bind background services. destroy releases those modules and clears the
 * instance. The object owns a main-thread Handler behind post and postDelayed, and a single
 * loading dialog driven by dialogState, so overlapping show and dismiss requests settle into one
 * consistent state. Account and tracking calls are forwarded to AccountManager, and startSession
 * sends a preset request through ApiClient, then dispatches an event two seconds later.
 */
package core.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics.TrackerDispatcher;
import app.tivic.res.AppResources;
import service.BackgroundService;
import app.service.SyncService;
import app.social.ProviderRegistry;
import app.ui.IntroActivity;

import com.safedk.android.utils.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppCore {

	/**
	 * Assigned only by init and cleared by destroy; between those, getInstance logs an error but
	 * still returns null.
	 */
	private static AppCore instance;
	/**
	 * Static, so each construction overwrites it with the newest config's value.
	 */
	public static boolean enabled;
	public static boolean sandbox;

	/**
	 * Raw map taken from config.getOptions; getHeader casts each value to String, so a non-String
	 * value throws ClassCastException there.
	 */
	private Map headers;

	private String appKey;
	private String deviceId;
	private DialogHandler dialogHandler;
	private String versionName;
	private String language;
	private String userId;
	private String userAgent;
	/**
	 * Static, so it outlives destroy and is replaced on the next init.
	 */
	private static ActivityHelper activityHelper;
	private int versionCode;
	private ClientWrapper wrapper;
	private TextView loadingText;
	private EventBus eventBus;
	private String region;
	private Dialog loadingDialog;
	/**
	 * Static and starting empty; setSessionTag changes it for every instance.
	 */
	private static String sessionTag = AppCore.EMPTY;
	private Handler mainHandler;

	public static final String EMPTY = "";
	private TaskRunner taskRunner;
	protected boolean debugMode = false, networkFlag = false;
	protected boolean paused = false;
	private float density;
	private AccountManager accountManager;
	private ProviderRegistry providerRegistry;
	private ErrorListener errorListener;
	private EventHandler eventHandler;
	private static Context appContext;
	private ActivityTracker activityTracker;
	private ApiClient apiClient;
	private Toast toast;
	/*
	 * 0: IDLE 1: SHOWING 2: SHOWN 3: HIDING
	 */
	private int dialogState = 0;
	/**
	 * Set when a hide is requested while the dialog is still in state 1; the onShow listener
	 * consumes it and dismisses at once.
	 */
	private boolean pendingDismiss;
	private final Callbacks callbacks = new Callbacks();
	private int level;
	private int stage;
	private boolean running = true;
	private boolean sdkReady;

	/**
	 * One static connection object, so the bindService in init and the unbindService in destroy
	 * refer to the same connection; its callbacks keep serviceBinder in step with the link.
	 */
	private static ServiceConnection serviceConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName name, IBinder service) {

			serviceBinder = (SyncService.ServiceBinder) service;
			AppLog.infoWithTag(AppCore.EMPTY, StringDecoder.decode(""));
		}

		public void onServiceDisconnected(ComponentName name) {
			serviceBinder = null;
			AppLog.infoWithTag(AppCore.EMPTY, StringDecoder.decode(""));
		}

	};

	/**
	 * Null until the service connects and again after it disconnects; checkBinder returns false
	 * while it is null.
	 */
	protected static SyncService.ServiceBinder serviceBinder;

	/**
	 * Config values land in differently named fields: getAppId feeds userId, getBaseUrl feeds
	 * appKey, getToken feeds deviceId, getAppKey feeds versionName, getUserAgent feeds userAgent
	 * (returned by getChannel), and getMode feeds versionCode.
	 */
	private AppCore(AppConfig config) {
		enabled = config.isEnabled();
		userId = config.getAppId();
		appKey = config.getBaseUrl();
		deviceId = config.getToken();
		versionName = config.getAppKey();
		userAgent = config.getUserAgent();
		region = config.getRegion();
		versionCode = config.getMode();
		headers = config.getOptions();
		// Falls back to the locale of the config's Context when none is given, so
		// config.getContext must be non-null here and at the density read below.
		Locale configLocale = config.getLocale();
		if (configLocale == null) {
			configLocale = config.getContext().getResources().getConfiguration().locale;
		}
		language = configLocale.getLanguage();
		mainHandler = new Handler(Looper.getMainLooper());
		taskRunner = TaskRunnerFactory.create();
		accountManager = new AccountManager();
		errorListener = new DefaultErrorListener();
		providerRegistry = new ProviderRegistry();
		activityTracker = new ActivityTracker();
		apiClient = new ApiClient();
		eventHandler = new DefaultEventHandler();
		eventBus = new TrackerDispatcher();
		// Read once, so dpToPx keeps using this value even if the display metrics change later.
		density = config.getContext().getResources().getDisplayMetrics().density;
	}

	public boolean isActivityDestroyed(Activity activity) {
		return activity.isDestroyed();
	}

	/**
	 * Only an Activity can be finished; any other kind of context is left alone.
	 */
	public void finishActivity() {
		final Context context = getCurrentContext();
		if (context != null && context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	public ProviderRegistry getProviderRegistry() {
		return providerRegistry;
	}

	public EventBus getEventBus() {
		return eventBus;
	}

	public boolean isNetworkFlag() {
		return networkFlag;
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * Prefers the tracker's foreground context and falls back to getCurrentContext when there is
	 * none.
	 */
	public Context getContext() {
		final Context activity = getActivityTracker().getForegroundContext();
		if (activity == null)
			return getCurrentContext();
		return activity;
	}

	public ActivityTracker getActivityTracker() {
		return activityTracker;
	}

	public String getUserId() {
		return userId;
	}

	public String getAppKey() {

		return appKey;
	}

	public String getLanguage() {
		return language;
	}

	public Context getAppContext() {
		return appContext;
	}

	public AccountManager getAccountManager() {
		return accountManager;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public TaskRunner getTaskRunner() {
		return taskRunner;
	}

	public Context getCurrentContext() {
		return getActivityTracker().getContext();
	}

	public EventHandler getEventHandler() {
		return eventHandler;
	}

	public ErrorListener getErrorListener() {
		return errorListener;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public DialogHandler getDialogHandler() {
		return dialogHandler;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public String getSessionTag() {
		return sessionTag;
	}

	public String getChannel() {
		return userAgent;
	}

	public String getVersionName() {
		return versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public ClientWrapper getWrapper() {
		return wrapper;
	}

	public String getRegion() {
		return region;
	}

	public ApiClient getApiClient() {
		return apiClient;
	}

	public ActivityHelper getActivityHelper() {
		return activityHelper;
	}

	/**
	 * Runs from a posted runnable, so the dialog is built on the main thread. The show listener
	 * moves state 1 to 2, unless a dismiss arrived meanwhile. The dismiss listener resets the
	 * state to 0 and drops the dialog, so the next show builds a new one against the then-current
	 * context.
	 */
	private void createDialog(Context context) {
		loadingDialog = new Dialog(context, AppResources.style.loading_dialog);
		loadingDialog.setContentView(AppResources.layout.loading_dialog);
		loadingText = loadingDialog.findViewById(AppResources.id.loading_text);
		loadingDialog.setCancelable(false);
		loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				if (pendingDismiss) {
					pendingDismiss = false;
					dismissDialog();
				} else {
					dialogState = 2;
				}

			}
		});
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				dialogState = 0;
				loadingDialog = null;

			}
		});
	}

	/**
	 * asSubclass throws ClassCastException for every field whose type is not a Module (primitives
	 * included), and those fields are skipped. A Module field that holds null throws inside the
	 * second try; that is logged, and the loop goes on to the next field.
	 */
	private void configureModules(AppConfig config) {
		final Field[] fields = AppCore.class.getDeclaredFields();
		for (final Field field : fields) {
			field.setAccessible(true);
			try {
				field.getType().asSubclass(Module.class);
			} catch (final ClassCastException e) {
				continue;
			}
			try {
				final Module component = (Module) field.get(instance);
				component.configure(config);
			} catch (final Exception e) {
				AppLog.debugMessage(StringDecoder.decode("") + field.getName());
				AppLog.errorException(e);

			}
		}

	}

	/**
	 * Writes are synchronized, but getDeviceId reads without the lock.
	 */
	public synchronized void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setSessionTag(String tag) {
		sessionTag = tag;
	}

	/**
	 * Picks a host in order: the resumed activity, then the foreground context, then the current
	 * context. A non-Activity context fails the cast, and that exception is caught and logged like
	 * any other.
	 */
	public void showAlert(final String message) {
		try {
			Activity activity;
			if (getActivityTracker().getResumedActivity() == null) {
				if (getActivityTracker().getForegroundContext() == null) {
					activity = (Activity) getCurrentContext();
				} else {
					activity = (Activity) getActivityTracker().getForegroundContext();
				}
			} else {
				activity = getActivityTracker().getResumedActivity();
			}
			if (activity != null && !isActivityDestroyed(activity)) {
				showLoadingDialog(activity, message);
			}
		} catch (final Exception e) {
			AppLog.debugMessage(StringDecoder.decode(""));
			AppLog.errorException(e);
		}
	}

	public boolean checkBinder(int command) {
		if (serviceBinder != null) {
			return serviceBinder.dispatch(command);
		}
		return false;
	}

	/**
	 * Runs on the main thread and reuses one Toast built from the application context; setting new
	 * text on it replaces whatever message was showing.
	 */
	public void showToast(final String message) {
		post(new Runnable() {
			@Override
			public void run() {
				if (toast == null) {
					toast = Toast.makeText(AppCore.getInstance().getAppContext(), message, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
				}
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setText(message);
				toast.show();

			}
		});

	}

	/**
	 * Truncates rather than rounds: at density 2.75, 10 dp gives 27.5, which becomes 27.
	 */
	public int dpToPx(final int dp) {
		return (int) (dp * density);
	}

	public void setUserToken(String token) {
		accountManager.setUser(token);
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * On a response whose array is non-empty, the array's JSON text is passed to startIntro; a
	 * missing key raises JSONException, which is logged.
	 */
	public void requestSession(int versionCode) {
		AppLog.warn(StringDecoder.decode(""));
		new SessionRequest(versionCode) {

			@Override
			protected void onError(int status, String message) {
				AppLog.debugMessage(status + " " + message);

			}

			@Override
			protected void onResponse(final JSONObject response) {
				AppLog.info(StringDecoder.decode("") + response.toString());
				try {
					if (response.getJSONArray(StringDecoder.decode("")).length() > 0) {
						startIntro(response.getJSONArray(StringDecoder.decode("")).toString());
					}
				} catch (JSONException e) {
					AppLog.errorException(e);
				}

			}
		}.execute();

	}

	public String getHeader(String key) {

		return (String) headers.get(key);
	}

	public static void startActivitySafely(Context context, Intent intent) {
		Logger.d(AppCore.EMPTY);
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}

	/**
	 * commit writes synchronously, so the token is gone before startSession sends its request.
	 */
	private void clearSavedSession() {
		final SharedPreferences.Editor editor = getInstance().getAppContext()
				.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).edit();
		editor.remove(StringDecoder.decode(""));
		editor.commit();
	}

	public void startIntro(final String data) {
		AppLog.warn(StringDecoder.decode(""));
		final Intent intent = new Intent(AppCore.instance.getCurrentContext(), IntroActivity.class);
		intent.putExtra(StringDecoder.decode(""), data);
		startActivitySafely(AppCore.instance.getCurrentContext(), intent);
	}

	/**
	 * State becomes 1 before show and drops back to 0 when there is no dialog or show throws, so a
	 * failed show never leaves the state machine waiting for an onShow.
	 */
	private void showDialog() {
		post(new Runnable() {

			@Override
			public void run() {
				try {
					dialogState = 1;
					if (loadingDialog != null) {
						loadingDialog.show();
					} else {
						dialogState = 0;
					}

				} catch (Exception e) {
					AppLog.debugMessage(StringDecoder.decode(""));
					AppLog.errorException(e);
					dialogState = 0;
				}

			}
		});
	}

	/**
	 * After dismiss, state stays 3 until the dismiss listener sets 0. If dismiss throws, the state
	 * is left at 3; showLoadingDialog only refuses states 1 and 2, so a later show still proceeds.
	 */
	private void dismissDialog() {
		post(new Runnable() {

			@Override
			public void run() {
				try {
					dialogState = 3;
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					} else {
						dialogState = 0;
					}
				} catch (Exception e) {
					AppLog.debugMessage(StringDecoder.decode(""));
					AppLog.errorException(e);
				}

			}
		});
	}

	/**
	 * releaseModules reads fields through the static instance, so the instance is cleared only
	 * after modules are released and, in test mode, the service is unbound.
	 */
	public static void destroy() {
		if (instance != null) {
			instance.eventHandler.enqueue(new DestroyEvent());
			instance.releaseModules();
			if (GlobalConfig.testMode) {
				instance.getAppContext().unbindService(serviceConnection);
			}
			instance = null;
		}

	}

	private void releaseModules() {

		final Field[] fields = AppCore.class.getDeclaredFields();
		for (final Field field : fields) {
			field.setAccessible(true);
			try {
				field.getType().asSubclass(Module.class);
			} catch (final ClassCastException e) {
				continue;
			}
			try {
				final Module component = (Module) field.get(instance);
				component.release();
			} catch (final Exception e) {
				AppLog.debugMessage(StringDecoder.decode("") + field.getName());
				AppLog.errorException(e);
			}
		}

	}

	/**
	 * Returns null when no token was saved, which startSession treats as no token parameters.
	 */
	private String readSavedToken() {
		return getInstance().getAppContext()
				.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE)
				.getString(StringDecoder.decode(""), null);
	}

	/**
	 * A hide request: in state 1 it is deferred until the dialog reports shown, in state 2 it
	 * dismisses now, and in states 0 and 3 it does nothing.
	 */
	public void onDialogReady() {
		switch (dialogState) {
			case 1:

				pendingDismiss = true;
				break;
			case 2:

				dismissDialog();
				break;
		}
	}

	public static AppCore getInstance() {
		if (instance == null) {
			AppLog.errorWithTag(AppCore.EMPTY, StringDecoder.decode(""));
		}
		return instance;
	}

	/**
	 * A saved token is consumed once: it is copied into the request parameters and then removed,
	 * so the next call sends null parameters. The delayed dispatch checks getInstance again
	 * because destroy may run within the 2000 ms.
	 */
	public void startSession() {
		final Map<String, String> tokenParams;
		final String savedToken = readSavedToken();
		if (savedToken != null) {
			tokenParams = new HashMap<String, String>();
			tokenParams.put(StringDecoder.decode(""), savedToken);
			clearSavedSession();
		} else {
			tokenParams = null;
		}

		apiClient.sendPresetWithParams(2, tokenParams);
		getInstance().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (AppCore.getInstance() != null)
					AppCore.getInstance().getEventBus().dispatchEvent(new EventBus.Payload(StringDecoder.decode("")));
			}
		}, 2000);
	}

	/**
	 * The instance is assigned first, so getInstance works inside the calls that follow. An
	 * existing application context is not overwritten. config.getContext is cast to Activity
	 * several times, so init needs an Activity context or it throws ClassCastException. Modules
	 * are configured only after Bootstrap.run.
	 */
	public static void init(AppConfig config) {
		instance = new AppCore(config);
		if (appContext == null && config.getContext() != null) {
			setAppContext(config.getContext().getApplicationContext());

		}
		AppCore.getInstance().getActivityTracker().setActivity((Activity) config.getContext());
		Bootstrap.run();
		instance.configureModules(config);
		activityHelper = new ActivityHelper((Activity) config.getContext());
		activityHelper.attach((Activity) config.getContext());
		activityHelper.bind((Activity) config.getContext());
		if (GlobalConfig.logEnabled) {

			instance.getAppContext().startService(new Intent(getInstance().getAppContext(), BackgroundService.class));
		}

		// This bind is paired with the unbind in destroy, which is guarded by the same testMode
		// flag.
		if (GlobalConfig.testMode) {
			final Intent intent = new Intent(getInstance().getAppContext(), SyncService.class);
			instance.getAppContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

		}

	}

	public void setNetworkFlag(boolean networkFlag) {
		this.networkFlag = networkFlag;
	}

	public static void setAppContext(Context appContext) {
		AppCore.appContext = appContext;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	/**
	 * Returns early while showing or shown. Otherwise it sets state 1 before posting, so a second
	 * call made before the runnable runs is refused. Text with no content is replaced by the
	 * default loading string, and the label is set before showDialog is posted.
	 */
	public void showLoadingDialog(final Context context, final String text) {
		if (dialogState == 2 || dialogState == 1)
			return;
		final String resolved = Validator.hasText(text) ? text : DefaultStrings.network_loading_loading;
		pendingDismiss = false;
		dialogState = 1;
		post(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog == null) {
					createDialog(context);
				}
				loadingText.setText(resolved);
				showDialog();
			};
		});
	}

	public static void setApplication(final Application application) {

		AppCore.setAppContext(application);
		AppInfoChecker.verifyPackageInfo(application);
		AppInitializer.init(appContext);

	}

	/**
	 * Falls back to userName when userId has no text: userId "" and userName "bob" give "bob".
	 * That value becomes the user and is stored as a pref key with email as its value.
	 */
	public void trackAll(String userId, String userName, String email, String category, String action,
			String screenPath, Map<String, String> extraData) {
		accountManager.trackEvent(category, action, screenPath, null, null, extraData);
		final String resolvedId = Validator.hasText(userId) ? userId : userName;
		accountManager.setUser(resolvedId);
		PrefsHelper.putPref(getCurrentContext(), resolvedId, email);
	}

	public void logEvent(String category, String action, String value) {
		accountManager.trackAction(category, action, value);
	}

	public void logSimple(String category, String action, String value, String label) {
		accountManager.trackLabeled(category, action, value, label);
	}

	public void logWithParams(String category, String action, String value, String fallback, String label,
			Map<String, String> params) {
		accountManager.trackEvent(category, action, value, fallback, label, params);
	}

	public void post(Runnable runnable) {
		mainHandler.post(runnable);
	}

	public void postDelayed(Runnable runnable, long delay) {
		mainHandler.postDelayed(runnable, delay);
	}

	/**
	 * The arguments reach AccountManager in a different order: metadata is passed second and
	 * region third.
	 */
	public void trackEvent(String orderId, String region, String metadata, Map<String, String> extraData) {
		accountManager.trackEvent(orderId, metadata, region, null, null, extraData);
	}

	public Callbacks getCallbacks() {
		return callbacks;
	}

	/**
	 * Landscape maps to sensor landscape; every other orientation, including undefined, maps to
	 * sensor portrait.
	 */
	public int getScreenOrientation() {
		return appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
	}

	public void recordLogin(String name, String userId, String sessionKey, String groupName, String adUnitId,
			String email, Map<String, String> extras) {
		final UserInfo user = accountManager.login(name, userId, sessionKey, groupName, adUnitId, email, extras);
		// The login event always carries 0 as its first argument, whatever login returned.
		eventHandler.dispatch(new LoginEvent(0, user));
	}

	/**
	 * Fills name, groupName and email with EMPTY and otherwise delegates to recordLogin.
	 */
	public void recordSession(String userId, String sessionKey, String adUnitId, Map<String, String> extras) {
		recordLogin(EMPTY, userId, sessionKey, EMPTY, adUnitId, EMPTY, extras);
	}

	/**
	 * Stores password under the name key through PrefsHelper, then registers phone with the
	 * account manager.
	 */
	public void saveCredentials(String name, String password, String phone) {
		PrefsHelper.putPref(appContext, name, password);
		accountManager.addAccount(phone);
	}

	/**
	 * Calls setUser(null) only when getUserInfo returns null; when user info exists, this method
	 * changes nothing.
	 */
	public void logout() {
		if (accountManager.getUserInfo() == null) {
			accountManager.setUser(null);
		}
	}

	public void postEvent(String name) {
		eventBus.dispatchEvent(new EventBus.Payload(name));
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void setSdkReady(boolean sdkReady) {
		this.sdkReady = sdkReady;
	}
}
