// Stand-in for the UC game SDK (not the real one): written from its callers in this project.
package cn.uc.gamesdk.open;

/** The order a pay call reports with events 7 and 8. */
public class OrderInfo {
	private final String orderId;
	private final float orderAmount;

	public OrderInfo(String orderId, float orderAmount) {
		this.orderId = orderId;
		this.orderAmount = orderAmount;
	}

	public String getOrderId() {
		return orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	@Override
	public String toString() {
		return "OrderInfo{orderId=" + orderId + ", orderAmount=" + orderAmount + "}";
	}
}
