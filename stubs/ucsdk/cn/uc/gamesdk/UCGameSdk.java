// Stand-in for the UC game SDK (not the real one): written from its callers in this project.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton entry point. Results are raised as numbered events, delivered on the main looper to
 * every registered receiver's {@code @Subscribe(event = N)} methods:
 * 1 init ok, 4 login ok (String), 7 order created (OrderInfo), 8 pay closed unpaid (OrderInfo),
 * 15 exit (String).
 */
public class UCGameSdk {
	/** Every login string this stand-in makes starts with this. */
	public static final String SID_PREFIX = "uc-sid-";

	public static final int EVENT_INIT_SUCC = 1;
	public static final int EVENT_LOGIN_SUCC = 4;
	public static final int EVENT_CREATE_ORDER_SUCC = 7;
	public static final int EVENT_PAY_USER_EXIT = 8;
	public static final int EVENT_EXIT_SUCC = 15;

	private static final UCGameSdk INSTANCE = new UCGameSdk();

	private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<SDKEventReceiver>();
	private volatile boolean initialized;
	private volatile boolean payAnswer;
	private volatile SDKParams lastRoleData;
	private volatile SDKParams lastInitParams;

	private UCGameSdk() {
	}

	public static UCGameSdk defaultSdk() {
		return INSTANCE;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		if (receiver != null && !receivers.contains(receiver)) {
			receivers.add(receiver);
		}
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		initialized = true;
		lastInitParams = params;
		post(EVENT_INIT_SUCC, null);
	}

	public void login(Activity activity, SDKParams params)
			throws AliLackActivityException, AliNotInitException {
		check(activity);
		post(EVENT_LOGIN_SUCC, SID_PREFIX + UUID.randomUUID());
	}

	public void exit(Activity activity, SDKParams params)
			throws AliLackActivityException, AliNotInitException {
		check(activity);
		post(EVENT_EXIT_SUCC, "exit");
	}

	/**
	 * Answers unpaid (event 8) unless a test has called {@link #setPayAnswer(boolean)} with true;
	 * then event 7. The order comes from "cpOrderId" and "amount" in params.
	 */
	public void pay(Activity activity, SDKParams params)
			throws AliLackActivityException, AliNotInitException {
		check(activity);
		String orderId = null;
		float amount = 0f;
		if (params != null) {
			Object id = params.get("cpOrderId");
			orderId = id == null ? null : String.valueOf(id);
			amount = toAmount(params.get("amount"));
		}
		OrderInfo order = new OrderInfo(orderId, amount);
		post(payAnswer ? EVENT_CREATE_ORDER_SUCC : EVENT_PAY_USER_EXIT, order);
	}

	public void submitRoleData(Activity activity, SDKParams params)
			throws AliNotInitException, AliLackActivityException {
		check(activity);
		lastRoleData = params;
	}

	// ---- test helpers ----

	/** For tests: whether the next pay calls report paid (event 7) or unpaid (event 8). */
	public void setPayAnswer(boolean paid) {
		payAnswer = paid;
	}

	/** For tests: the params of the last successful submitRoleData call, or null. */
	public SDKParams lastRoleData() {
		return lastRoleData;
	}

	/** For tests: the params of the last initSdk call, or null. */
	public SDKParams lastInitParams() {
		return lastInitParams;
	}

	/**
	 * For tests only: raises an event that the real SDK raises from its own screens and no call
	 * here makes (13 logout succeeded, 14 logout failed).
	 */
	public void raise(int event, Object arg) {
		post(event, arg);
	}

	/** For tests: forget receivers, init, pay answer, init params and role data. */
	public void reset() {
		receivers.clear();
		initialized = false;
		payAnswer = false;
		lastRoleData = null;
		lastInitParams = null;
	}

	// ---- internals ----

	private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (!initialized) {
			throw new AliNotInitException();
		}
		if (activity == null) {
			throw new AliLackActivityException();
		}
	}

	private static float toAmount(Object value) {
		if (value instanceof Number) {
			return ((Number) value).floatValue();
		}
		if (value != null) {
			try {
				return Float.parseFloat(String.valueOf(value).trim());
			} catch (NumberFormatException e) {
				return 0f;
			}
		}
		return 0f;
	}

	private void post(final int event, final Object arg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (SDKEventReceiver receiver : receivers) {
					deliver(receiver, event, arg);
				}
			}
		});
	}

	private static void deliver(Object receiver, int event, Object arg) {
		for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				Subscribe s = m.getAnnotation(Subscribe.class);
				if (s == null || s.event() != event) {
					continue;
				}
				int n = m.getParameterTypes().length;
				if (n > 1) {
					continue;
				}
				m.setAccessible(true);
				try {
					if (n == 0) {
						m.invoke(receiver);
					} else {
						m.invoke(receiver, arg);
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					if (cause instanceof RuntimeException) {
						throw (RuntimeException) cause;
					}
					if (cause instanceof Error) {
						throw (Error) cause;
					}
					throw new IllegalStateException(cause);
				}
			}
		}
	}
}
