/*
 * Builds the merchant app's server calls as RxJava Observables, with one static method per
 * endpoint: login and social login, user and store data, orders, refunds, withdrawals, comments,
 * and tokens for privacy numbers, IM and file work. Every method follows the same steps. It logs a
 * label, takes a BaseRequest from getCommonRequestHead inherited from BaseApi, and sets the
 * endpoint path with setMethod. It then sets or clears a body and hands the request to one of the
 * BaseApi send helpers, which returns the Observable. Read-style calls pass their request object
 * to getCommonRequestHead and clear the body, while write-style calls pass null there and put the
 * object in the body. No state is kept between calls, and each call builds a fresh request.
 */
package com.cynevan.help.share.shops.business;

import com.cynevan.help.share.shops.business.base.BaseApi;
import com.cynevan.help.share.shops.business.http.req.AgreeRefundReq;
import com.cynevan.help.share.shops.business.http.req.CheckSmsCodeReq;
import com.cynevan.help.share.shops.business.http.req.CommentListReq;
import com.cynevan.help.share.shops.business.http.req.EditAddressReq;
import com.cynevan.help.share.shops.business.http.req.LoginReq;
import com.cynevan.help.share.shops.business.http.req.MobileAndOrderIdReq;
import com.cynevan.help.share.shops.business.http.req.OrderIdAndStoreIdReq;
import com.cynevan.help.share.shops.business.http.req.OrderIdReq;
import com.cynevan.help.share.shops.business.http.req.OrderReq;
import com.cynevan.help.share.shops.business.http.req.PhoneCodeReq;
import com.cynevan.help.share.shops.business.http.req.PhoneReq;
import com.cynevan.help.share.shops.business.http.req.RefuseRefundReq;
import com.cynevan.help.share.shops.business.http.req.SetOrderPriceReq;
import com.cynevan.help.share.shops.business.http.req.SettleReq;
import com.cynevan.help.share.shops.business.http.req.ShopStatusControlReq;
import com.cynevan.help.share.shops.business.http.req.StoreBalanceDetailReq;
import com.cynevan.help.share.shops.business.http.req.StoreIdReq;
import com.cynevan.help.share.shops.business.http.req.UpdateStoreInfoReq;
import com.cynevan.help.share.shops.business.http.req.WithdrawApplyReq;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequest;

import io.reactivex.Observable;

/**
 * Holds only static factory methods, and each returns a raw Observable, so the item type is not
 * checked by the compiler at this level.
 */
public class BusinessApi extends BaseApi {

    /**
     * 获取验证码
     */
    public static Observable getCode(LoginReq loginReq) {
        LoggerUtil.i("请求 get-》验证获取");
        // The LoginReq goes to getCommonRequestHead rather than into the body. The body is then
        // cleared explicitly, the same pattern the other GET-style methods in this class use,
        // before getLogin sends it.
        BaseRequest baseRequest = getCommonRequestHead(loginReq);
        baseRequest.setMethod("sms/sendcode");
        baseRequest.setBody(null);
        return getLogin(baseRequest);
    }


    /**
     * 登录注册
     */
    public static Observable loginReg(LoginReq loginReq) {
        LoggerUtil.i("请求 post-》登录注册表单");
        // For the login and registration POSTs the head is built with null and the LoginReq
        // becomes the body handed to postjsonLogin. loginWX, loginBindWX and loginSignWX repeat
        // these steps, and only the path differs.
        BaseRequest baseRequest = getCommonRequestHead(null);
        baseRequest.setMethod("app/social/createLogin");
        baseRequest.setBody(loginReq);
        return postjsonLogin(baseRequest);
    }


    /**
     * 登录授权调用
     */
    public static Observable loginWX(LoginReq loginReq) {
        LoggerUtil.i("请求 post-》第三方微信登录");
        BaseRequest baseRequest = getCommonRequestHead(null);
        baseRequest.setMethod("app/social/login");
        baseRequest.setBody(loginReq);
        return postjsonLogin(baseRequest);
    }

    /**
     * 登录授权调用 绑定并登录
     */
    public static Observable loginBindWX(LoginReq loginReq) {
        LoggerUtil.i("请求 post-》绑定并登录");
        BaseRequest baseRequest = getCommonRequestHead(null);
        baseRequest.setMethod("app/social/bind/login");
        baseRequest.setBody(loginReq);
        return postjsonLogin(baseRequest);
    }

    /**
     * 登录授权调用 注册并登录
     */
    public static Observable loginSignWX(LoginReq loginReq) {
        LoggerUtil.i("请求 post-》注册并登录");
        BaseRequest baseRequest = getCommonRequestHead(null);
        baseRequest.setMethod("app/social/sign/login");
        baseRequest.setBody(loginReq);
        return postjsonLogin(baseRequest);
    }


    /**
     * 获取用户信息
     */
    public static Observable getUserInfo() {
        LoggerUtil.i("请求 get-》获取用户信息");
        BaseRequest baseRequest = getCommonRequestHead(null);
        // Unlike getCode, setBody is never called here, so the request is sent with whatever body
        // getCommonRequestHead produced.
        baseRequest.setMethod("userInfo/findUserByToken");
        return getUser(baseRequest);
    }


    /**
     * 获取签约人信息
     */
    public static Observable getSignatory() {
        LoggerUtil.i("请求 get-》获取签约人信息");
        BaseRequest baseRequest = getCommonRequestHead(null);
        // Built exactly like getUserInfo apart from the path, so both go out through the getUser
        // helper.
        baseRequest.setMethod("userInfo/getSignatory");
        return getUser(baseRequest);
    }


    /**
     * 获取商家信息
     */
    public static Observable getBusinessInfo() {
        LoggerUtil.i("请求 get-》获取商家信息");
        BaseRequest baseRequest = getCommonRequestHead(null);
        // This call takes no argument, so nothing caller-specific is added beyond what
        // getCommonRequestHead builds, and getResponseCity sends it.
        baseRequest.setMethod("cityStore/getShopStatus");
        return getResponseCity(baseRequest);
    }


    /**
     * 商家/用户申请入驻  POST
     */
    public static Observable settleBusiness(SettleReq settleReq) {
        LoggerUtil.i("请求 post-》入驻");
        BaseRequest baseRequest = getCommonRequestHead(null);
        // Store writes (applying, updating details, switching online status, editing the address)
        // put the request object in the body and go through postResponseCity.
        baseRequest.setMethod("cityStore/apply");
        baseRequest.setBody(settleReq);
        return postResponseCity(baseRequest);
    }


    /**
     * 修改商家信息  POST
     */
    public static Observable updateStoreDetails(UpdateStoreInfoReq updateStoreInfoReq) {
        LoggerUtil.i("请求 post-》修改商家信息");
        BaseRequest baseRequest = getCommonRequestHead(null);
        baseRequest.setMethod("cityStore/updateStoreDetails");
        baseRequest.setBody(updateStoreInfoReq);
        return postResponseCity(baseRequest);
    }


    /**
     * 获取所有行业及下级服务项目  GET
     */
    public static Observable getIndAndSerAll() {
        LoggerUtil.i("请求 get-》获取所有行业及下级服务");
        BaseRequest baseRequest = getCommonRequestHead(null);
        // This lookup takes no parameters, like getBusinessInfo, and is sent with the City GET
        // helper.
        baseRequest.setMethod("cityIndustry/getIndAndSerAll");
        return getResponseCity(baseRequest);
    }


    /**
     * 修改商家在线状态  POST
     */
    public static Observable setShopStatusControl(ShopStatusControlReq shopStatusControlReq) {
        LoggerUtil.i("请求 post-》修改商家在线状态");
        BaseRequest baseRequest = getCommonRequestHead(null);
        baseRequest.setMethod("cityStore/shopStatusControl");
        baseRequest.setBody(shopStatusControlReq);
        return postResponseCity(baseRequest);
    }


    /**
     * 查询商家订单列表
     */
    public static Observable queryCityOrderForStore(OrderReq pReq) {
        LoggerUtil.i("请求 post-》查询商家订单列表");
        BaseRequest baseRequest = getCommonRequestHead(null);
        // Order list queries use postResponseOrder, the order-side POST helper, with the OrderReq
        // filter as the body.
        baseRequest.setMethod("app/orderCityInfo/queryCityOrderForStore");
        baseRequest.setBody(pReq);
        return postResponseOrder(baseRequest);
    }


    /**
     * 商家查询订单详情
     */
    public static Observable storeQueryOrderDetail(OrderIdReq orderIdReq) {
        LoggerUtil.i("请求 get-》商家查询订单详情");
        BaseRequest baseRequest = getCommonRequestHead(orderIdReq);
        // The order id is appended as a path segment, so an id of 42 gives
        // "app/orderCityInfo/storeQueryOrderDetail/42". A null orderIdReq throws
        // NullPointerException here, and a null id is concatenated as the text "null".
        baseRequest.setMethod("app/orderCityInfo/storeQueryOrderDetail/" + orderIdReq.getOrderId());
        baseRequest.setBody(null);
        return getResponseOrder(baseRequest);
    }


    /**
     * 获取商家订单数量统计
     */
    public static Observable queryStoreOrderCount() {
        LoggerUtil.i("请求 get-》获取商家订单数量统计");
        BaseRequest baseRequest = getCommonRequestHead(null);
        baseRequest.setMethod("app/orderCityInfo/queryStoreOrderCount");
        baseRequest.setBody(null);
        return getResponseOrder(baseRequest);
    }


    /**
     * 获取商家详细信息
     */
    public static Observable getStoreInfo(StoreIdReq storeIdReq) {
        LoggerUtil.i("请求 get-》获取商家详细信息");
        BaseRequest baseRequest = getCommonRequestHead(storeIdReq);
        // Uses the same path-segment pattern as storeQueryOrderDetail, but with the store id, and
        // sends it through getResponseCity instead of an order helper.
        baseRequest.setMethod("cityStore/getStore/" + storeIdReq.getStoreId());
        baseRequest.setBody(null);
        return getResponseCity(baseRequest);
    }


    /**
     * 门店余额查询
     */
    public static Observable cityStoreBalance(OrderIdReq orderIdReq) {
        LoggerUtil.i("请求 get-》门店余额查询");
        BaseRequest baseRequest = getCommonRequestHead(orderIdReq);
        // The last path segment is taken from OrderIdReq.getOrderId, so whatever value the caller
        // puts in orderId selects the store balance being read.
        baseRequest.setMethod("cityStoreBalance/cityStoreBalance/" + orderIdReq.getOrderId());
        baseRequest.setBody(null);
        return getResponseCity(baseRequest);
    }


    /**
     * 修改商家地址  POST
     */
    public static Observable editStoreAddress(EditAddressReq editAddressReq) {
        LoggerUtil.i("请求 post-》修改商家地址");
        BaseRequest baseRequest = getCommonRequestHead(null);
        // The new address travels only in the body, and the path string carries no id.
        baseRequest.setMethod("cityStore/editStoreAddress/");
        baseRequest.setBody(editAddressReq);
        return postResponseCity(baseRequest);
    }


    /**
     * App查询商家信息
     */
    public static Observable queryDetailsApp(StoreIdReq storeIdReq) {
        LoggerUtil.i("请求 get-》App查询商家信息");
        // Unlike getStoreInfo, the store id is not appended to the path. The StoreIdReq is only
        // passed to getCommonRequestHead.
        BaseRequest baseRequest = getCommonRequestHead(storeIdReq);
        baseRequest.setMethod("cityStore/queryDetailsApp");
        baseRequest.setBody(null);
        return getResponseCity(baseRequest);
    }


    /**
     * 商家接单
     */
    public static Observable storeReceiveOrder(OrderIdAndStoreIdReq pReq) {
        LoggerUtil.i("请求 post-》商家接单");
        BaseRequest baseRequest = getCommonRequestHead(null);
        // Accepting an order carries both the order id and the store id, so they go as a POST body
        // in OrderIdAndStoreIdReq rather than as path segments.
        baseRequest.setMethod("app/orderCityInfo/storeReceiveOrder");
        baseRequest.setBody(pReq);
        return postResponseOrder(baseRequest);
    }


    /**
     * 取消接单
     */
    public static Observable storeCancelOrder(OrderIdReq pReq) {
        LoggerUtil.i("请求 put-》取消接单");
        BaseRequest baseRequest = getCommonRequestHead(pReq);
        // This is the one PUT in this class. The order id goes into the path and putResponseOrder
        // sends the request with a null body.
        baseRequest.setMethod("app/orderCityInfo/storeCancelOrder/" + pReq.getOrderId());
        baseRequest.setBody(null);
        return putResponseOrder(baseRequest);
    }


    /**
     * 查询商家金额设置信息
     */
    public static Observable queryStoreSetOrderPayPriceInfo(OrderIdReq pReq) {
        LoggerUtil.i("请求 get-》查询商家金额设置信息");
        BaseRequest baseRequest = getCommonRequestHead(pReq);
        // Reads the pricing setup for a single order by its id in the path. storeSetOrderPayPrice
        // below is the matching write, which posts a SetOrderPriceReq.
        baseRequest.setMethod("app/orderCityInfo/queryStoreSetOrderPayPriceInfo/" + pReq.getOrderId());
        baseRequest.setBody(null);
        return getResponseOrder(baseRequest);
    }


    /**
     * 获取售后时长单位
     */
    public static Observable getAlterSaleUnits() {
        LoggerUtil.i("请求 get-》获取售后时长单位");
        BaseRequest baseRequest = getCommonRequestHead(null);
        // Takes no argument and returns the after-sale duration units through the order GET
        // helper.
        baseRequest.setMethod("app/orderCityInfo/getAlterSaleUnits");
        baseRequest.setBody(null);
        return getResponseOrder(baseRequest);
    }

    /**
     * 商家设置订单支付金额
     */
    public static Observable storeSetOrderPayPrice(SetOrderPriceReq pReq) {
        LoggerUtil.i("请求 post-》商家设置订单支付金额");
        BaseRequest baseRequest = getCommonRequestHead(null);
        baseRequest.setMethod("app/orderCityInfo/storeSetOrderPayPrice");
        baseRequest.setBody(pReq);
        return postResponseOrder(baseRequest);
    }


    /**
     * 查询订单退款记录信息
     */
    public static Observable queryRefundInfo(OrderIdReq pReq) {
        LoggerUtil.i("请求 get-》查询订单退款记录信息");
        BaseRequest baseRequest = getCommonRequestHead(pReq);
        // Refund endpoints sit under the orderCityRefund path but still use the order helpers.
        // This read and the agree and refuse POSTs below therefore share getResponseOrder and
        // postResponseOrder with the order calls.
        baseRequest.setMethod("orderCityRefund/queryRefundInfo/" + pReq.getOrderId());
        baseRequest.setBody(null);
        return getResponseOrder(baseRequest);
    }


    /**
     * 同意退款
     */
    public static Observable agreeRefund(AgreeRefundReq pReq) {
        LoggerUtil.i("请求 post-》同意退款");
        BaseRequest baseRequest = getCommonRequestHead(null);
        // Both refund decisions send their request object as the body. Agreeing and refusing
        // differ only in path and request type.
        baseRequest.setMethod("orderCityRefund/agreeRefund");
        baseRequest.setBody(pReq);
        return postResponseOrder(baseRequest);
    }


    /**
     * 拒绝退款
     */
    public static Observable refuseRefund(RefuseRefundReq pReq) {
        LoggerUtil.i("请求 post-》拒绝退款");
        BaseRequest baseRequest = getCommonRequestHead(null);
        baseRequest.setMethod("orderCityRefund/refuseRefund");
        baseRequest.setBody(pReq);
        return postResponseOrder(baseRequest);
    }


    /**
     * 提现申请
     */
    public static Observable withdrawalApply(WithdrawApplyReq pReq) {
        LoggerUtil.i("请求 post-》提现申请");
        BaseRequest baseRequest = getCommonRequestHead(null);
        // Withdrawal endpoints are also sent through the order POST helper.
        baseRequest.setMethod("orderBalanceWithdraw/withdrawalApply");
        baseRequest.setBody(pReq);
        return postResponseOrder(baseRequest);
    }


    /**
     * 查询提现规则
     */
    public static Observable queryWithdrawalRul() {
        LoggerUtil.i("请求 post-》查询提现规则");
        BaseRequest baseRequest = getCommonRequestHead(null);
        // No body is set before postResponseOrder, so this POST carries only what
        // getCommonRequestHead put on the request.
        baseRequest.setMethod("orderBalanceWithdraw/queryWithdrawalRul");
        return postResponseOrder(baseRequest);
    }


    /**
     * 查询所有评论  POST
     */
    public static Observable queryStoreCommentList(CommentListReq pReq) {
        LoggerUtil.i("请求 post-》查询所有评论");
        BaseRequest baseRequest = getCommonRequestHead(null);
        // This is the only call sent with postResponseMarketing, and the CommentListReq is its
        // body.
        baseRequest.setMethod("operationComment/queryStoreCommentList");
        baseRequest.setBody(pReq);
        return postResponseMarketing(baseRequest);
    }


    /**
     * 获取虚拟号  GET
     */
    public static Observable getUserPrivacyNumber(MobileAndOrderIdReq pReq) {
        LoggerUtil.i("请求 get-》获取虚拟号");
        BaseRequest baseRequest = getCommonRequestHead(pReq);
        // Mobile, order id and store id become three path segments in that order. For example,
        // mobile m, order 42 and store 7 give
        // "public/axb/privacyNumber/getUserPrivacyNumber/m/42/7". A null field is written into the
        // path as the text "null".
        baseRequest.setMethod("public/axb/privacyNumber/getUserPrivacyNumber" +
                "/" + pReq.getMobile() + "/" + pReq.getOrderId() + "" +
                "/" + pReq.getStoreId());
        return getPublic(baseRequest);
    }


    /**
     * 获取IM签名  GET
     */
    public static Observable genIMUserSig() {
        LoggerUtil.i("请求 get-》获取IM签名");
        BaseRequest baseRequest = getCommonRequestHead(null);
        // Takes no argument and sends no body, and getPublic carries the request.
        baseRequest.setMethod("public/im/userManger/genUserSig");
        return getPublic(baseRequest);
    }


    /**
     * 发送验证短信  GET
     */
    public static Observable sendcode(PhoneCodeReq req) {
        LoggerUtil.i("请求 get-》发送验证短信");
        BaseRequest baseRequest = getCommonRequestHead(req);
        // This SMS request goes through the City GET helper with PhoneCodeReq passed to
        // getCommonRequestHead, while getCode sends its request through getLogin.
        baseRequest.setMethod("cityStore/sendcode");
        baseRequest.setBody(null);
        return getResponseCity(baseRequest);
    }


    /**
     * 验证手机号是否重复
     */
    public static Observable checkPhone(PhoneReq req) {
        LoggerUtil.i("请求 get-》验证手机号是否重复");
        BaseRequest baseRequest = getCommonRequestHead(req);
        // The phone to check is not in the path. The PhoneReq is only handed to
        // getCommonRequestHead before the body is cleared.
        baseRequest.setMethod("cityStore/checkPhone");
        baseRequest.setBody(null);
        return getResponseCity(baseRequest);
    }


    /**
     * 验证身份并查询该号码是否有绑定商家  POST
     */
    public static Observable checkSmsCode(CheckSmsCodeReq req) {
        LoggerUtil.i("请求 get-》验证身份并查询该号码是否有绑定商家");
        BaseRequest baseRequest = getCommonRequestHead(null);
        // The code check is sent as a POST with the CheckSmsCodeReq as its body through
        // postResponseCity.
        baseRequest.setMethod("cityStore/checkSmsCode");
        baseRequest.setBody(req);
        return postResponseCity(baseRequest);
    }


    /**
     * 门店余额明细列表查询
     */
    public static Observable cityStoreBalanceDetailList(StoreBalanceDetailReq req) {
        LoggerUtil.i("请求 get-》门店余额明细列表查询");
        BaseRequest baseRequest = getCommonRequestHead(null);
        // Although it reads data, this balance detail list is a POST, with StoreBalanceDetailReq
        // as the body.
        baseRequest.setMethod("cityStoreBalanceDetail/cityStoreBalanceDetailList");
        baseRequest.setBody(req);
        return postResponseCity(baseRequest);
    }


    /**
     * 华为上传 获取
     */
    public static Observable uploadfileToken() {
        // This method and orcToken log nothing before building the request. Both take no argument
        // and read from public file endpoints through getPublic.
        BaseRequest baseRequest = getCommonRequestHead(null);
        baseRequest.setMethod("public/app/file/hw/app/uploadfile");
        return getPublic(baseRequest);
    }


    /**
     * 图片识别签名 获取
     */
    public static Observable orcToken() {
        BaseRequest baseRequest = getCommonRequestHead(null);
        // Same steps as uploadfileToken, with only the endpoint path changed.
        baseRequest.setMethod("public/app/file/appOcrSign");
        return getPublic(baseRequest);
    }
}
