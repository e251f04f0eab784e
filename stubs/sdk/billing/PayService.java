// Stand-in for the WeChat/Alipay payment services: answers unpaid unless a test's own call sets it paid
package billing;

/**
 * 支付服务（微信、支付宝）的替身：没有真的支付服务可连，一律回答未支付；
 * 只有测试自己调用 setPaid(true) 之后才回答已支付。
 */
public class PayService {
	// 支付方式
	public static final int WEIXIN = 1;// 微信支付
	public static final int ALIPAY = 2;// 支付宝支付

	// 下一次支付的回答，只由测试设置
	private static boolean paid = false;

	/**
	 * 只给测试用：之后的支付回答已支付（true）或未支付（false）
	 */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * 支付
	 * @param method 支付方式 WEIXIN / ALIPAY
	 * @param orderSn 支付的订单号
	 * @param amount 金额（元）
	 * @return 是否已支付
	 */
	public static boolean pay(int method, String orderSn, int amount) {
		return paid;
	}
}
