// Stand-in for the app's backend server (the real one cannot be had here): the in-memory data,
// seeded from seed.json, and the rules behind every envelope `method` the app sends.
package stubserver;

import com.google.gson.*;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.*;
import java.util.*;
import java.util.function.Predicate;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Rules {

    /** A rule failure, answered as {"errorCode":code,"message":message,"data":null}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: the fields of its req object, the path segments after the method name, the caller. */
    final class Call {
        final JsonObject f;
        final List<String> args;
        final Long userId;
        String message = "操作成功";

        Call(JsonObject f, List<String> args, Long userId) {
            this.f = f;
            this.args = args;
            this.userId = userId;
        }

        JsonObject user() {
            JsonObject u = userId == null ? null : find(users, "id", userId);
            if (u == null) throw new ApiError(401, "登录已失效，请重新登录");
            return u;
        }

        /** The caller's store: 601 when the caller has none, 602 while an application is under review. */
        JsonObject store() {
            long uid = lng(user(), "id");
            JsonObject st = first(stores, s -> lng(s, "userId") == uid);
            if (st != null) return st;
            if (pendingApplication(uid) != null) throw new ApiError(602, "入驻申请审核中，请耐心等待");
            throw new ApiError(601, "您还不是商家，请先申请入驻");
        }

        String s(String key) {
            JsonElement e = f.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString().trim();
        }

        BigDecimal d(String key) {
            String v = s(key);
            try {
                return v == null || v.isEmpty() ? null : new BigDecimal(v);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数错误：" + key);
            }
        }

        Long l(String key) {
            BigDecimal v = d(key);
            return v == null ? null : v.longValue();
        }

        long arg(int i) {
            try {
                return Long.parseLong(args.get(i));
            } catch (RuntimeException e) {
                throw new ApiError(400, "参数错误：" + (i < args.size() ? args.get(i) : "缺少路径参数"));
            }
        }

        String need(String key, String what) {
            String v = s(key);
            if (v == null || v.isEmpty()) throw new ApiError(400, "请填写" + what);
            return v;
        }

        /** Ends a call that answers no data, with this message. */
        Object done(String msg) {
            message = msg;
            return null;
        }
    }

    private interface Handler {
        Object run(Call c);
    }

    private static final SecureRandom RND = new SecureRandom();
    private static final Map<String, String> ORDER_STATUS = names("unReceive", "待接单", "unPaid", "待结算", "paying", "支付中",
            "paid", "待评价", "confirmReceipt", "已评价", "cancelOrder", "已取消", "refundOrder", "售后中", "refundEnd", "退款完成");
    private static final Map<String, String> REFUND_STATUS = names("applyStatus", "待处理", "agreeStatus", "已同意退款", "refuseStatus", "已拒绝退款");

    private final JsonArray users, stores, orders, refunds, details, comments, industries, signatories, units, withdrawRules,
            releases, wechat, drafts, applications = new JsonArray();
    private final JsonObject cos;
    private final String base, imSecret;
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Object[]> codes = new HashMap<>();      // purpose:phone -> {code, expiry ms}
    private final Map<String, String> lastCode = new HashMap<>();
    private final Map<String, String> privacy = new HashMap<>();      // mobile/order/store -> number
    private final Map<String, String> wxTokens = new HashMap<>();     // access_token -> openid
    private final Set<String> wxUsedCodes = new HashSet<>();
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Set<String> open = new HashSet<>();
    private long nextId = 90001;

    Rules(JsonObject seed, String base) {
        this.base = base;
        users = seed.getAsJsonArray("users");
        stores = seed.getAsJsonArray("stores");
        orders = seed.getAsJsonArray("orders");
        refunds = seed.getAsJsonArray("refunds");
        details = seed.getAsJsonArray("balanceDetails");
        comments = seed.getAsJsonArray("comments");
        industries = seed.getAsJsonArray("industries");
        signatories = seed.getAsJsonArray("signatories");
        units = seed.getAsJsonArray("alterSaleUnits");
        withdrawRules = seed.getAsJsonArray("withdrawalRules");
        releases = seed.getAsJsonArray("releases");
        wechat = seed.getAsJsonArray("wechatProfiles");
        drafts = seed.getAsJsonArray("settleDrafts");
        cos = seed.getAsJsonObject("cos");
        imSecret = str(seed, "imSecret");
        for (Map.Entry<String, JsonElement> t : seed.getAsJsonObject("tokens").entrySet()) tokens.put(t.getKey(), t.getValue().getAsLong());
        prepare();
        register();
    }

    // ---------------------------------------------------------------- seed: derived fields and times relative to now

    private void prepare() {
        long now = System.currentTimeMillis();
        for (JsonObject ind : select(industries, x -> true)) {
            for (JsonElement s : ind.getAsJsonArray("serviceList")) {
                JsonObject so = s.getAsJsonObject();
                so.add("industryId", ind.get("industryId"));
                so.addProperty("iconUrl", pic("ser-" + lng(so, "serviceId")));
            }
        }
        for (JsonObject o : select(orders, x -> true)) {
            long id = lng(o, "orderId");
            JsonObject cu = find(users, "id", lng(o, "userId"));
            copy(cu, o, "displayname:userName", "phone:userPhone", "avatar:userPhoto", "address:taskAddress", "latitude", "longitude");
            o.addProperty("orderNum", "GJ20240000" + id);
            o.addProperty("code", "HX" + id);
            o.addProperty("serviceWayName", "上门服务");
            o.addProperty("imageUrl", pic("order-" + id));
            JsonArray pics = new JsonArray();
            for (int i = 1; o.has("pictures") && i <= o.get("pictures").getAsInt(); i++) pics.add(pic("order-" + id + "-" + i));
            o.add("imageList", pics);
            for (String k : new String[]{"totalPrice", "discountPrice", "actualPrice", "alterSaleDuration"}) if (!o.has(k)) o.addProperty(k, 0);
            if (!o.has("alterSaleUnit")) o.addProperty("alterSaleUnit", "");
            o.addProperty("createTime", now - hours(o));
            o.add("releaseTime", o.get("createTime"));
            o.addProperty("appointmentDate", LocalDate.now().plusDays(o.remove("appointmentInDays").getAsLong()).toString());
        }
        for (JsonObject r : select(refunds, x -> true)) r.addProperty("refundTime", now - hours(r));
        for (JsonObject r : select(comments, x -> true)) r.addProperty("evaluteTime", now - hours(r));
        // Balance records sit on a day of the current month (monthOffset 0) or an earlier one; a day
        // after today moves to today.
        LocalDate today = LocalDate.now();
        for (JsonObject d : select(details, x -> true)) {
            YearMonth ym = YearMonth.from(today).plusMonths(d.remove("monthOffset").getAsInt());
            int day = Math.min(d.remove("day").getAsInt(), ym.equals(YearMonth.from(today)) ? today.getDayOfMonth() : ym.lengthOfMonth());
            d.addProperty("transactionTime", ms(ym.atDay(day)) + d.remove("hour").getAsLong() * 3600_000L);
        }
        // Running balances: walk each store's records from the oldest, starting from the balance
        // before them, so the newest ends at the seeded balance.
        for (JsonObject st : select(stores, x -> true)) {
            List<JsonObject> mine = select(details, d -> lng(d, "storeId") == lng(st, "storeId"));
            mine.sort(Comparator.comparingLong(d -> lng(d, "transactionTime")));
            BigDecimal run = money(st, "balance");
            for (JsonObject d : mine) run = run.subtract(signed(d));
            for (JsonObject d : mine) {
                d.addProperty("beforeBalance", run);
                run = run.add(signed(d));
                d.addProperty("afterBalance", run);
                fillDetail(d, st);
            }
        }
    }

    private String pic(String name) {
        return base + "files/seed/" + name + ".png";
    }

    private static long hours(JsonObject o) {
        return (long) (o.remove("hoursAgo").getAsDouble() * 3600_000L);
    }

    private static BigDecimal signed(JsonObject d) {
        return "income".equals(str(d, "type")) ? money(d, "amount") : money(d, "amount").negate();
    }

    private static void fillDetail(JsonObject d, JsonObject st) {
        boolean in = "income".equals(str(d, "type"));
        d.add("storeName", st.get("storeName"));
        d.addProperty("balanceType", in ? 1 : 2);
        d.addProperty("increaseAmount", in ? money(d, "amount") : BigDecimal.ZERO);
        d.addProperty("reducedAmount", in ? BigDecimal.ZERO : money(d, "amount"));
        if (!d.has("taxes")) d.addProperty("taxes", 0);
    }

    // ---------------------------------------------------------------- dispatch

    /** Runs one envelope call; returns its data and puts the answer's message into msgOut[0]. */
    Object dispatch(String method, JsonObject fields, String authorization, String[] msgOut) {
        String m = method == null ? "" : method.trim().replaceAll("^/+|/+$", "");
        if (m.isEmpty()) throw new ApiError(400, "缺少method参数");
        String name = null;
        for (String h : handlers.keySet()) if ((m.equals(h) || m.startsWith(h + "/")) && (name == null || h.length() > name.length())) name = h;
        if (name == null) throw new ApiError(404, "接口不存在：" + method);
        List<String> args = m.length() > name.length() ? Arrays.asList(m.substring(name.length() + 1).split("/")) : Collections.<String>emptyList();
        // "Authorization: Bearer <token>" or a bare "<token>".
        String[] auth = authorization == null ? new String[]{""} : authorization.trim().split("\\s+");
        Long uid = tokens.get(auth[auth.length - 1]);
        if (!open.contains(name) && uid == null) throw new ApiError(401, "请先登录");
        Call c = new Call(fields == null ? new JsonObject() : fields, args, uid);
        Object data = handlers.get(name).run(c);
        msgOut[0] = c.message;
        return data;
    }

    Set<String> methods() {
        return handlers.keySet();
    }

    private void on(String name, boolean needsNoToken, Handler h) {
        handlers.put(name, h);
        if (needsNoToken) open.add(name);
    }

    private void register() {
        // ---- sign-in (/auth/)
        on("sms/sendcode", true, c -> {
            issueCode("login", mobile(c.s("phone")));
            return c.done("验证码已发送");
        });
        on("app/social/createLogin", true, c -> {
            String phone = mobile(c.s("phone"));
            checkCode("login", phone, c.s("phonecode"), true);
            JsonObject u = byPhone(phone);
            return login(u != null ? u : newUser(phone, "用户" + phone.substring(7), "", null));
        });
        on("app/social/login", true, c -> {
            JsonObject u = byOpenid(c.need("uuid", "微信openid"));
            if (u == null) throw new ApiError(407, "该微信尚未绑定手机号");
            return login(u);
        });
        on("app/social/sign/login", true, c -> {
            String phone = mobile(c.s("phone")), openid = c.need("uuid", "微信openid");
            checkCode("login", phone, c.s("phonecode"), false);
            if (byPhone(phone) != null) throw new ApiError(406, "该手机号已注册，请绑定微信");
            if (byOpenid(openid) != null) throw new ApiError(500, "该微信已绑定其他账号");
            checkCode("login", phone, c.s("phonecode"), true);
            String nick = c.s("nickname");
            return login(newUser(phone, nick == null || nick.isEmpty() ? "微信用户" : nick, c.s("avatar"), openid));
        });
        on("app/social/bind/login", true, c -> {
            String phone = mobile(c.s("phone")), openid = c.need("uuid", "微信openid");
            checkCode("login", phone, c.s("phonecode"), false);
            JsonObject u = byPhone(phone), other = byOpenid(openid);
            if (u == null) throw new ApiError(500, "该手机号尚未注册");
            if (other != null && other != u) throw new ApiError(500, "该微信已绑定其他账号");
            if (str(u, "openid") != null && !openid.equals(str(u, "openid"))) throw new ApiError(500, "该账号已绑定其他微信");
            checkCode("login", phone, c.s("phonecode"), true);
            u.addProperty("openid", openid);
            return login(u);
        });

        // ---- user (/user/)
        on("userInfo/findUserByToken", false, c -> {
            JsonObject r = copy(c.user(), new JsonObject(), "id:userId", "phone:username", "displayname", "avatar", "phone:mobile");
            r.addProperty("checked", false);
            return r;
        });
        on("userInfo/getSignatory", false, c -> signatories);

        // ---- store (/city/)
        on("cityStore/getShopStatus", false, c -> businessInfo(c.store()));
        on("cityStore/getStore", false, c -> {
            c.user();
            return businessInfo(storeById(c.arg(0)));
        });
        on("cityStore/queryDetailsApp", false, c -> {
            Long id = c.l("storeId");
            return copy(id == null ? c.store() : storeById(id), new JsonObject(), "storeId", "storeName", "contactPhone", "descript", "logoUrl", "boardUrl");
        });
        on("cityStore/updateStoreDetails", false, c -> {
            JsonObject st = myStore(c, "storeId");
            String field = c.need("updateField", "修改项"), value = c.need("updateValue", "修改内容");
            if (!Arrays.asList("contactPhone", "storeName", "descript", "logoUrl", "boardUrl").contains(field)) throw new ApiError(400, "不支持修改该项：" + field);
            if (field.equals("contactPhone")) mobile(value);
            if (field.equals("storeName") && value.length() > 30) throw new ApiError(400, "店铺名称不能超过30个字");
            if (field.equals("descript") && value.length() > 500) throw new ApiError(400, "服务介绍不能超过500个字");
            st.addProperty(field, value);
            return c.done("修改成功");
        });
        on("cityStore/editStoreAddress", false, c -> {
            JsonObject st = c.store();
            String address = c.need("address", "详细地址");
            if (c.d("lat") == null || c.d("lon") == null) throw new ApiError(400, "请在地图上选择位置");
            copy(c.f, st, "province", "city", "area:storeArea", "street", "lat:latitude", "lon:longitude");
            st.addProperty("address", address);
            return c.done("修改成功");
        });
        on("cityStore/shopStatusControl", false, c -> {
            JsonObject st = myStore(c, "shopId");
            if (c.s("isClose") == null) throw new ApiError(400, "缺少营业状态");
            // MyFragment sends isClose=true when the store rests now: the switch opens it; false rests it.
            boolean open = Boolean.parseBoolean(c.s("isClose"));
            st.addProperty("statusCode", open ? "open" : "manualRest");
            st.addProperty("statusName", open ? "营业中" : "休息中");
            return c.done("修改成功");
        });
        on("cityIndustry/getIndAndSerAll", true, c -> industries);
        on("cityStore/checkPhone", false, c -> {
            c.user();
            String phone = mobile(c.s("phone"));
            if (first(stores, s -> phone.equals(str(s, "contactPhone")) || phone.equals(str(s, "tell"))) != null) throw new ApiError(500, "该手机号已绑定商家");
            if (first(applications, a -> phone.equals(str(a, "tell")) && lng(a, "userId") != c.userId) != null) throw new ApiError(500, "该手机号已提交入驻申请");
            return c.done("手机号可用");
        });
        on("cityStore/sendcode", false, c -> {
            c.user();
            issueCode("settle", mobile(c.s("phone")));
            return c.done("验证码已发送");
        });
        on("cityStore/checkSmsCode", false, c -> {
            c.user();
            String phone = mobile(c.s("phone"));
            checkCode("settle", phone, c.s("code"), true);
            return first(drafts, d -> phone.equals(str(d, "tell")));
        });
        on("cityStore/apply", false, this::apply);

        // ---- orders (/order/)
        on("app/orderCityInfo/queryCityOrderForStore", false, c -> {
            long sid = lng(c.store(), "storeId");
            String status = c.s("status");
            List<JsonObject> list = select(orders, o -> lng(o, "storeId") == sid && (status == null || status.isEmpty() || status.equals(str(o, "statusCode"))));
            list.sort(Comparator.comparingLong((JsonObject o) -> lng(o, "createTime")).reversed());
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject o : list) out.add(orderInfo(o));
            return page(out, c.l("pageNum"), c.l("pageSize"));
        });
        on("app/orderCityInfo/queryStoreOrderCount", false, c -> {
            long sid = lng(c.store(), "storeId");
            JsonObject r = new JsonObject();
            r.addProperty("unReceiveNumber", select(orders, o -> lng(o, "storeId") == sid && "unReceive".equals(str(o, "statusCode"))).size());
            r.addProperty("unPaidNumber", select(orders, o -> lng(o, "storeId") == sid && "unPaid".equals(str(o, "statusCode"))).size());
            r.addProperty("alterSaleNumber", select(refunds, x -> "applyStatus".equals(str(x, "refundStatus"))
                    && lng(find(orders, "orderId", lng(x, "orderId")), "storeId") == sid).size());
            return r;
        });
        on("app/orderCityInfo/storeQueryOrderDetail", false, c -> {
            JsonObject o = myOrder(c.store(), c.arg(0));
            JsonObject r = copy(o, new JsonObject(), "userId", "code", "userName", "userPhoto", "userPhone", "statusCode", "orderId", "storeId",
                    "serviceName", "releaseTime", "appointmentDate", "appointmentPeriod", "serviceWayName", "taskAddress", "serviceContent",
                    "isCanReceive", "isSetPrice", "longitude", "latitude", "imageList");
            for (String k : new String[]{"totalPrice", "discountPrice", "actualPrice"}) r.addProperty(k, money(o, k));
            return r;
        });
        on("app/orderCityInfo/storeReceiveOrder", false, c -> {
            JsonObject st = myStore(c, "storeId");
            JsonObject o = myOrder(st, needId(c, "orderId"));
            if (!"unReceive".equals(str(o, "statusCode"))) throw new ApiError(500, "订单当前状态不能接单");
            o.addProperty("statusCode", "unPaid");
            o.addProperty("isCanReceive", 0);
            return c.done("接单成功");
        });
        on("app/orderCityInfo/storeCancelOrder", false, c -> {
            JsonObject o = myOrder(c.store(), c.arg(0));
            if (!"unReceive".equals(str(o, "statusCode"))) throw new ApiError(500, "订单当前状态不能拒绝");
            o.addProperty("statusCode", "cancelOrder");
            return c.done("已拒绝接单");
        });
        on("app/orderCityInfo/getAlterSaleUnits", false, c -> units);
        on("app/orderCityInfo/queryStoreSetOrderPayPriceInfo", false, c -> {
            JsonObject o = myOrder(c.store(), c.arg(0));
            JsonObject r = copy(o, new JsonObject(), "isSetPrice", "alterSaleDuration");
            r.addProperty("totalPrice", money(o, "totalPrice"));
            JsonObject unit = first(units, u -> str(u, "code").equals(str(o, "alterSaleUnit")));
            r.addProperty("alterSaleUnit", unit == null ? "" : str(unit, "name"));  // shown as "…为7天"
            return r;
        });
        on("app/orderCityInfo/storeSetOrderPayPrice", false, c -> {
            JsonObject o = myOrder(c.store(), needId(c, "orderId"));
            if (!"unPaid".equals(str(o, "statusCode"))) throw new ApiError(500, "只有待结算的订单可以设置金额");
            BigDecimal price = c.d("totalPrice");
            if (price == null || price.signum() <= 0) throw new ApiError(400, "金额必须大于0");
            if (price.compareTo(new BigDecimal(1_000_000)) >= 0) throw new ApiError(400, "金额超出上限");
            long duration = c.l("alterSaleDuration") == null ? 0 : c.l("alterSaleDuration");
            String unit = c.s("alterSaleUnit") == null ? "" : c.s("alterSaleUnit");
            if (duration < 0) throw new ApiError(400, "售后时长不能为负数");
            if (duration > 0 && unit.isEmpty()) throw new ApiError(400, "请选择售后时长单位");
            if (!unit.isEmpty() && first(units, u -> unit.equals(str(u, "code"))) == null) throw new ApiError(400, "售后时长单位不存在");
            o.addProperty("totalPrice", price.setScale(2, RoundingMode.HALF_UP));
            o.addProperty("isSetPrice", 1);
            o.addProperty("alterSaleDuration", duration);
            o.addProperty("alterSaleUnit", unit);
            return c.done("设置成功");
        });

        // ---- refunds (/order/)
        on("orderCityRefund/queryRefundInfo", false, c -> {
            JsonObject st = c.store(), o = myOrder(st, c.arg(0));
            JsonObject r = first(refunds, x -> lng(x, "orderId") == lng(o, "orderId"));
            if (r == null) throw new ApiError(204, "该订单没有退款记录");
            JsonObject d = copy(r, new JsonObject(), "refundId", "orderId", "refundStatus", "code", "refundReason", "refundTime", "imageList",
                    "refuseReason", "refuseImageList");
            copy(o, d, "imageUrl:orderImageUrl", "serviceName", "serviceContent", "userPhone:refundUserPhone");
            d.addProperty("refundStatusName", REFUND_STATUS.get(str(r, "refundStatus")));
            d.add("storeName", st.get("storeName"));
            d.addProperty("actualPrice", money(o, "actualPrice"));
            d.addProperty("refundPrice", money(r, "refundPrice"));
            return d;
        });
        on("orderCityRefund/agreeRefund", false, c -> {
            JsonObject st = c.store(), r = openRefund(c, st), o = find(orders, "orderId", lng(r, "orderId"));
            // Paid out of the frozen money (the after-sale hold) first, the rest out of the balance.
            BigDecimal amount = money(r, "refundPrice"), frozen = money(st, "frozenMoney"), fromFrozen = amount.min(frozen);
            st.addProperty("frozenMoney", frozen.subtract(fromFrozen));
            addDetail(st, "expenditure", "refund", "订单退款-" + str(o, "orderNum"), amount, BigDecimal.ZERO, amount.subtract(fromFrozen));
            r.addProperty("refundStatus", "agreeStatus");
            o.addProperty("statusCode", "refundEnd");
            return c.done("退款成功");
        });
        on("orderCityRefund/refuseRefund", false, c -> {
            JsonObject r = openRefund(c, c.store());
            String reason = c.need("reason", "拒绝原因");
            if (reason.length() > 100) throw new ApiError(400, "拒绝原因不能超过100个字");
            JsonElement images = c.f.get("imageList");
            JsonArray list = images != null && images.isJsonArray() ? images.getAsJsonArray() : new JsonArray();
            if (list.size() > 4) throw new ApiError(400, "最多上传4张图片");
            r.addProperty("refundStatus", "refuseStatus");
            r.addProperty("refuseReason", reason);
            r.add("refuseImageList", list);
            return c.done("已拒绝退款");
        });

        // ---- money
        on("cityStoreBalance/cityStoreBalance", false, c -> {
            JsonObject st = c.store();
            if (c.arg(0) != lng(st, "storeId")) throw new ApiError(500, "无权查看该门店余额");
            return balance(st);
        });
        on("cityStoreBalanceDetail/cityStoreBalanceDetailList", false, c -> {
            JsonObject st = myStore(c, "storeId");
            String type = c.s("type");
            if (!"income".equals(type) && !"expenditure".equals(type)) throw new ApiError(400, "账单类型错误");
            long[] range = timeRange(c);
            List<JsonObject> list = select(details, d -> lng(d, "storeId") == lng(st, "storeId") && type.equals(str(d, "type"))
                    && lng(d, "transactionTime") >= range[0] && lng(d, "transactionTime") < range[1]);
            list.sort(Comparator.comparingLong((JsonObject d) -> lng(d, "transactionTime")).reversed());
            JsonElement q = c.f.get("queryRequest");
            JsonObject pr = q != null && q.isJsonObject() ? q.getAsJsonObject() : new JsonObject();
            return page(new ArrayList<JsonElement>(list), pr.has("pageNum") ? pr.get("pageNum").getAsLong() : 1L,
                    pr.has("pageSize") ? pr.get("pageSize").getAsLong() : 15L);
        });
        on("orderBalanceWithdraw/queryWithdrawalRul", false, c -> {
            c.user();
            return withdrawRules;
        });
        on("orderBalanceWithdraw/withdrawalApply", false, this::withdraw);

        // ---- comments (/marketing/)
        on("operationComment/queryStoreCommentList", false, c -> {
            Long id = c.l("storeId");
            long sid = lng(id == null ? c.store() : storeById(id), "storeId");
            List<JsonObject> list = select(comments, x -> lng(x, "storeId") == sid);
            list.sort(Comparator.comparingLong((JsonObject x) -> lng(x, "evaluteTime")).reversed());
            return page(new ArrayList<JsonElement>(list), c.l("pageNum"), c.l("pageSize")).get("records");
        });

        // ---- public (/)
        on("public/axb/privacyNumber/getUserPrivacyNumber", false, c -> {
            JsonObject st = c.store();
            if (c.args.size() != 3) throw new ApiError(400, "参数缺失");
            if (c.arg(2) != lng(st, "storeId")) throw new ApiError(500, "门店信息不符");
            if (!c.args.get(0).equals(str(myOrder(st, c.arg(1)), "userPhone"))) throw new ApiError(500, "号码与订单不符");
            String key = c.args.get(0) + "/" + c.arg(1) + "/" + c.arg(2), number;
            if (!privacy.containsKey(key)) {
                // The number is drawn at random and bound to no phone line in this stub, unlike an
                // AXB privacy-number service, which binds the number so that a call to it is put
                // through to the customer.
                do number = "1705" + String.format("%07d", RND.nextInt(10_000_000)); while (privacy.containsValue(number));
                privacy.put(key, number);
            }
            c.message = "获取成功";
            return privacy.get(key);
        });
        on("public/im/userManger/genUserSig", false, c -> {
            String imId = "gj_b_" + lng(c.user(), "id");
            long expire = System.currentTimeMillis() / 1000 + 7 * 86400;
            JsonObject r = new JsonObject();
            r.addProperty("IMUserId", imId);
            // The signature is a Base64 HMAC-SHA256 of "imId:expire" followed by "." and the
            // expiry in this stub, unlike Tencent Cloud IM, whose UserSig is a zlib-compressed,
            // URL-safe Base64 JSON carrying the SDKAppID and signature, so the IM service would
            // not accept this one.
            r.addProperty("UserSig", hmac("HmacSHA256", imId + ":" + expire) + "." + expire);
            return r;
        });
        on("public/app/file/hw/app/uploadfile", false, c -> {
            c.user();
            long now = System.currentTimeMillis() / 1000;
            JsonObject cred = new JsonObject(), secret = new JsonObject(), r = new JsonObject();
            // The temporary secret id, key and session token are random hex in this stub, unlike
            // temporary credentials issued by Tencent Cloud STS, so COS would refuse any request
            // signed with them.
            cred.addProperty("tmpSecretId", "AKID" + hex(12));
            cred.addProperty("tmpSecretKey", hex(16));
            cred.addProperty("sessionToken", hex(32));
            secret.add("credentials", cred);
            secret.addProperty("startTime", now);
            secret.addProperty("expiredTime", now + 1800);
            copy(cos, r, "bucket:bucketname", "region");
            r.add("tmpSecret", secret);
            return r;
        });
        on("public/app/file/appOcrSign", false, c -> {
            c.user();
            long now = System.currentTimeMillis() / 1000;
            String plain = "a=" + str(cos, "ocrAppId") + "&e=" + (now + 1800) + "&t=" + now + "&r=" + RND.nextInt(1_000_000_000);
            return Base64.getEncoder().encodeToString((hmac("HmacSHA1", plain) + plain).getBytes(StandardCharsets.UTF_8));
        });
    }

    // ---------------------------------------------------------------- sign-in helpers

    private static String mobile(String phone) {
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) throw new ApiError(400, "手机号格式不正确");
        return phone;
    }

    private JsonObject byPhone(String phone) {
        return first(users, x -> phone.equals(str(x, "phone")));
    }

    private JsonObject byOpenid(String openid) {
        return first(users, x -> openid.equals(str(x, "openid")));
    }

    private void issueCode(String purpose, String phone) {
        String code = String.format("%06d", RND.nextInt(1_000_000));
        codes.put(purpose + ":" + phone, new Object[]{code, System.currentTimeMillis() + 5 * 60_000L});
        lastCode.put(phone, code);
        // The code is only printed to the server's output and kept for lastSmsCode in this stub;
        // no text message reaches the phone, unlike a real sign-in backend, which delivers the
        // code by SMS.
        System.out.println("[stand-in server] SMS code for " + phone + " (" + purpose + "): " + code);
    }

    private void checkCode(String purpose, String phone, String code, boolean consume) {
        Object[] e = codes.get(purpose + ":" + phone);
        if (e == null) throw new ApiError(500, "请先获取验证码");
        if ((Long) e[1] < System.currentTimeMillis()) throw new ApiError(500, "验证码已过期，请重新获取");
        if (!e[0].equals(code)) throw new ApiError(500, "验证码错误");
        if (consume) codes.remove(purpose + ":" + phone);
    }

    String lastSmsCode(String phone) {
        return lastCode.get(phone);
    }

    private JsonObject newUser(String phone, String name, String avatar, String openid) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId++);
        u.addProperty("phone", phone);
        u.addProperty("displayname", name);
        u.addProperty("avatar", avatar == null ? "" : avatar);
        u.addProperty("openid", openid);
        users.add(u);
        return u;
    }

    private JsonObject login(JsonObject u) {
        String token = hex(24);
        tokens.put(token, lng(u, "id"));
        JsonObject r = new JsonObject();
        r.addProperty("accessToken", token);
        r.addProperty("tokenType", "Bearer");
        return r;
    }

    // ---------------------------------------------------------------- store and order helpers

    private JsonObject storeById(long id) {
        JsonObject st = find(stores, "storeId", id);
        if (st == null) throw new ApiError(500, "商家不存在");
        return st;
    }

    /** The caller's store; the store id the request names (under key) must be that store. */
    private JsonObject myStore(Call c, String key) {
        JsonObject st = c.store();
        if (needId(c, key) != lng(st, "storeId")) throw new ApiError(500, "无权操作该店铺");
        return st;
    }

    private static long needId(Call c, String key) {
        Long id = c.l(key);
        if (id == null) throw new ApiError(400, "缺少参数：" + key);
        return id;
    }

    private JsonObject pendingApplication(long userId) {
        return first(applications, a -> lng(a, "userId") == userId && "review".equals(str(a, "status")));
    }

    private static JsonObject businessInfo(JsonObject st) {
        return copy(st, new JsonObject(), "storeId", "balance", "frozenMoney", "logoUrl:imageUrl", "statusName", "statusCode", "storeName",
                "nickname", "address", "province", "city", "storeArea", "street", "latitude", "longitude");
    }

    private JsonObject service(JsonElement id) {
        for (JsonObject ind : select(industries, x -> true)) {
            JsonObject s = first(ind.getAsJsonArray("serviceList"), x -> id != null && !id.isJsonNull() && lng(x, "serviceId") == id.getAsLong());
            if (s != null) return s;
        }
        return null;
    }

    private Object apply(Call c) {
        long uid = lng(c.user(), "id");
        if (first(stores, s -> lng(s, "userId") == uid) != null) throw new ApiError(500, "您已经是商家，无需重复入驻");
        if (pendingApplication(uid) != null) throw new ApiError(602, "入驻申请审核中，请耐心等待");
        c.need("nickname", "店铺名称");
        c.need("address", "店铺地址");
        String tell = mobile(c.s("tell"));
        BigDecimal lat = c.d("latitude"), lon = c.d("longitude");
        if (lat == null || lon == null || (lat.signum() == 0 && lon.signum() == 0)) throw new ApiError(400, "请在地图上选择店铺位置");
        JsonElement se = c.f.get("cityStoreServices");
        if (se == null || !se.isJsonArray() || se.getAsJsonArray().size() == 0) throw new ApiError(400, "请选择服务类型");
        for (JsonElement e : se.getAsJsonArray()) if (service(e.getAsJsonObject().get("serviceId")) == null) throw new ApiError(400, "服务类型不存在");
        Long sig = c.l("signatoryId");
        if (sig != null && find(signatories, "userId", sig) == null) throw new ApiError(400, "签约人不存在");
        JsonObject app = c.f.deepCopy();
        app.addProperty("userId", uid);
        app.addProperty("applyTime", System.currentTimeMillis());
        app.addProperty("status", "review");
        applications.add(app);
        // The application also becomes the draft (a SettledEntry) that checkSmsCode hands back for this phone.
        JsonObject d = copy(c.f, new JsonObject(), "storeCode", "nickname", "country", "province", "city", "storeArea", "street", "address",
                "longitude", "latitude", "descript", "tell", "signatoryId", "signatoryName", "cityStoreImages", "businessStart:businessStartStamp",
                "businessEnd:businessEndStamp");
        d.addProperty("isEditSignatory", sig == null);
        Map<Long, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : se.getAsJsonArray()) {
            JsonObject s = service(e.getAsJsonObject().get("serviceId"));
            JsonObject g = groups.get(lng(s, "industryId"));
            if (g == null) {
                groups.put(lng(s, "industryId"), g = copy(find(industries, "industryId", lng(s, "industryId")), new JsonObject(), "industryId", "industryName"));
                g.add("serviceList", new JsonArray());
            }
            g.getAsJsonArray("serviceList").add(s.deepCopy());
        }
        JsonArray inds = new JsonArray();
        for (JsonObject g : groups.values()) inds.add(g);
        d.add("cityStoreIndustries", inds);
        drafts.remove(first(drafts, x -> tell.equals(str(x, "tell"))));
        drafts.add(d);
        return c.done("提交成功，请等待审核");
    }

    private JsonObject myOrder(JsonObject st, long id) {
        JsonObject o = find(orders, "orderId", id);
        if (o == null || lng(o, "storeId") != lng(st, "storeId")) throw new ApiError(500, "订单不存在");
        return o;
    }

    /** The refund the request names, of the caller's store, still waiting for a decision. */
    private JsonObject openRefund(Call c, JsonObject st) {
        JsonObject r = find(refunds, "refundId", needId(c, "refundId"));
        if (r == null) throw new ApiError(500, "退款记录不存在");
        myOrder(st, lng(r, "orderId"));
        if (!"applyStatus".equals(str(r, "refundStatus"))) throw new ApiError(500, "该退款申请已处理");
        String code = c.s("code");
        if (code != null && !code.isEmpty() && !code.equals(str(r, "code"))) throw new ApiError(400, "退款单号不符");
        return r;
    }

    private JsonObject orderInfo(JsonObject o) {
        JsonObject r = copy(o, new JsonObject(), "orderId", "storeId", "statusCode", "orderNum", "createTime", "serviceName", "serviceContent",
                "isCanReceive", "isSetPrice", "imageUrl");
        r.addProperty("status", ORDER_STATUS.get(str(o, "statusCode")));
        r.addProperty("totalPrice", money(o, "totalPrice"));
        r.addProperty("actualPrice", money(o, "actualPrice"));
        JsonObject refund = first(refunds, x -> lng(x, "orderId") == lng(o, "orderId"));
        if (refund != null) r.add("refundStatus", refund.get("refundStatus"));
        return r;
    }

    // ---------------------------------------------------------------- money helpers

    private JsonObject balance(JsonObject st) {
        BigDecimal income = BigDecimal.ZERO, withdrawn = BigDecimal.ZERO, taxes = BigDecimal.ZERO, monthChange = BigDecimal.ZERO;
        long monthStart = ms(LocalDate.now().withDayOfMonth(1));
        for (JsonObject d : select(details, x -> lng(x, "storeId") == lng(st, "storeId"))) {
            if ("income".equals(str(d, "type"))) income = income.add(money(d, "amount"));
            if ("withdraw".equals(str(d, "category"))) {
                withdrawn = withdrawn.add(money(d, "amount"));
                taxes = taxes.add(money(d, "taxes"));
            }
            if (lng(d, "transactionTime") >= monthStart) monthChange = monthChange.add(money(d, "afterBalance").subtract(money(d, "beforeBalance")));
        }
        JsonObject r = new JsonObject();
        r.addProperty("currentBalance", money(st, "balance"));
        r.addProperty("formerlyBalance", money(st, "balance").subtract(monthChange));  // balance at the start of this month
        r.addProperty("frozenMoney", money(st, "frozenMoney"));
        r.addProperty("accumulativeBalance", income);
        r.addProperty("disbursementBalance", withdrawn);
        r.addProperty("taxesBalance", taxes);
        return r;
    }

    /** [from, to) in epoch ms of the month "yyyy-MM" in startTimeString (the app sends queryType "moth"); default this month. */
    private static long[] timeRange(Call c) {
        String start = c.s("startTimeString");
        try {
            YearMonth ym = start == null || start.isEmpty() ? YearMonth.now() : YearMonth.parse(start.substring(0, 7));
            return new long[]{ms(ym.atDay(1)), ms(ym.plusMonths(1).atDay(1))};
        } catch (RuntimeException e) {
            throw new ApiError(400, "时间格式错误");
        }
    }

    private Object withdraw(Call c) {
        JsonObject st = myStore(c, "storeId");
        BigDecimal total = c.d("totalPrice"), sent = c.d("servicePrice");
        if (total == null || total.signum() <= 0) throw new ApiError(400, "请输入提现金额");
        total = total.setScale(2, RoundingMode.HALF_UP);
        // The same arithmetic as CashOutActivity: fee = total × (serviceCharge / 100 to 2 places).
        BigDecimal fee = total.multiply(BigDecimal.valueOf(rule("serviceCharge")).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP))
                .setScale(2, RoundingMode.HALF_UP);
        if (sent == null || sent.subtract(fee).abs().compareTo(new BigDecimal("0.01")) > 0) throw new ApiError(400, "手续费计算有误，应为" + fee);
        if (total.subtract(fee).compareTo(BigDecimal.valueOf(rule("minAmount"))) < 0) throw new ApiError(500, "最小提现金额为" + rule("minAmount") + "元(扣除手续费后)");
        if (total.compareTo(money(st, "balance")) > 0) throw new ApiError(500, "余额不足");
        addDetail(st, "expenditure", "withdraw", "wechatpay_app".equals(c.s("channelSource")) ? "提现到微信" : "提现", total, fee, total);
        return c.done("提现申请已提交");
    }

    private int rule(String code) {
        JsonObject r = first(withdrawRules, x -> code.equals(str(x, "rulCode")));
        return r == null ? 0 : r.get("rulValue").getAsInt();
    }

    /** Records a bill at this moment; fromBalance is the part that leaves (or enters) the balance itself. */
    private JsonObject addDetail(JsonObject st, String type, String category, String remark, BigDecimal amount, BigDecimal taxes, BigDecimal fromBalance) {
        BigDecimal before = money(st, "balance"), after = "income".equals(type) ? before.add(fromBalance) : before.subtract(fromBalance);
        st.addProperty("balance", after);
        JsonObject d = new JsonObject();
        d.addProperty("detailId", nextId++);
        d.add("storeId", st.get("storeId"));
        d.addProperty("type", type);
        d.addProperty("category", category);
        d.addProperty("remark", remark);
        d.add("mutualName", st.get("storeName"));
        d.addProperty("amount", amount);
        d.addProperty("taxes", taxes);
        d.addProperty("beforeBalance", before);
        d.addProperty("afterBalance", after);
        d.addProperty("transactionTime", System.currentTimeMillis());
        fillDetail(d, st);
        details.add(d);
        return d;
    }

    // ---------------------------------------------------------------- update check and WeChat OAuth (plain JSON, no envelope)

    /** system/version/download?type=N: the newest release of that type. */
    JsonObject version(String type) {
        JsonObject best = null;
        for (JsonObject r : select(releases, x -> String.valueOf(type).equals(str(x, "type")))) {
            if (best == null || lng(r, "versionCode") > lng(best, "versionCode")) best = r;
        }
        JsonObject a = new JsonObject();
        a.addProperty("errorCode", best == null ? 204 : 200);
        a.addProperty("message", best == null ? "暂无版本信息" : "ok");
        a.add("data", best == null ? JsonNull.INSTANCE : copy(best, new JsonObject(), "versionName", "versionCode", "updateStatus", "downloadUrl", "modifyContent", "apkSize"));
        return a;
    }

    /** sns/oauth2/access_token: the code names the openid (text before an optional '.', so "wx_openid_new.2" is a second code for wx_openid_new); a code works once. */
    JsonObject wxAccessToken(Map<String, String> q) {
        // The secret parameter is never read and codes never expire in this stub, unlike WeChat's
        // sns/oauth2/access_token, which rejects a wrong secret and accepts a code only within
        // five minutes of its issue.
        String code = q.get("code");
        if (q.get("appid") == null || q.get("appid").isEmpty()) return wxError(40013, "invalid appid");
        if (!"authorization_code".equals(q.get("grant_type"))) return wxError(40002, "invalid grant_type");
        if (code == null || code.isEmpty()) return wxError(40029, "invalid code");
        if (!wxUsedCodes.add(code)) return wxError(40163, "code been used");
        // The openid is taken from the text of the code in this stub, unlike WeChat, where a code
        // stands for whichever user authorised it and its text tells nothing about the openid.
        String openid = code.contains(".") ? code.substring(0, code.indexOf('.')) : code, token = "wxat_" + hex(16);
        // The token stays valid for as long as the server runs in this stub, although the answer
        // gives expires_in 7200; a WeChat access token stops working after those 7200 seconds.
        wxTokens.put(token, openid);
        JsonObject r = new JsonObject();
        // No refresh_token is returned in this stub, unlike WeChat, whose answer also carries a
        // refresh_token for renewing the access token.
        r.addProperty("access_token", token);
        r.addProperty("expires_in", 7200);
        r.addProperty("openid", openid);
        r.addProperty("scope", "snsapi_userinfo");
        return r;
    }

    /** sns/userinfo: the seeded profile of the openid, or a generated one. */
    JsonObject wxUserInfo(Map<String, String> q) {
        String openid = q.get("openid");
        if (openid == null || !openid.equals(wxTokens.get(q.get("access_token")))) return wxError(40001, "invalid credential, access_token is invalid or not latest");
        JsonObject p = first(wechat, x -> openid.equals(str(x, "openid")));
        JsonObject r = p != null ? p.deepCopy() : new JsonObject();
        if (p == null) {
            // A profile built for an unseeded openid holds only openid, nickname, sex, headimgurl
            // and privilege in this stub, unlike WeChat's sns/userinfo, which also returns
            // province, city and country.
            r.addProperty("openid", openid);
            r.addProperty("nickname", "微信用户" + openid.substring(Math.max(0, openid.length() - 4)));
            r.addProperty("sex", 0);
            r.addProperty("headimgurl", "");
        }
        r.add("privilege", new JsonArray());
        return r;
    }

    private static JsonObject wxError(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("errcode", code);
        r.addProperty("errmsg", msg);
        return r;
    }

    // ---------------------------------------------------------------- small helpers

    /** Paging as the app reads it (records, total, size, current, pages); 204 when the page is empty. */
    private static JsonObject page(List<JsonElement> all, Long pageNum, Long pageSize) {
        int size = pageSize == null || pageSize <= 0 ? 10 : (int) Math.min(pageSize, 500);
        int current = pageNum == null || pageNum <= 0 ? 1 : (int) Math.min(pageNum, 100_000);
        int from = (current - 1) * size;
        if (from >= all.size()) throw new ApiError(204, "暂无数据");
        JsonArray records = new JsonArray();
        for (JsonElement e : all.subList(from, Math.min(all.size(), from + size))) records.add(e.deepCopy());
        JsonObject p = new JsonObject();
        p.add("records", records);
        p.addProperty("total", all.size());
        p.addProperty("size", size);
        p.addProperty("current", current);
        p.addProperty("pages", (all.size() + size - 1) / size);
        return p;
    }

    /** Copies keys from one object to another; "a:b" copies a as b. Missing keys are skipped. */
    private static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            String[] ab = k.split(":");
            if (from.has(ab[0])) to.add(ab[ab.length - 1], from.get(ab[0]));
        }
        return to;
    }

    private static Map<String, String> names(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static List<JsonObject> select(JsonArray arr, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject first(JsonArray arr, Predicate<JsonObject> p) {
        for (JsonElement e : arr) if (p.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject find(JsonArray arr, String key, long id) {
        return first(arr, o -> lng(o, key) == id);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long lng(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? Long.MIN_VALUE : e.getAsLong();
    }

    private static BigDecimal money(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return (e == null || e.isJsonNull() ? BigDecimal.ZERO : e.getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
    }

    private static long ms(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private String hmac(String alg, String text) {
        try {
            Mac mac = Mac.getInstance(alg);
            mac.init(new SecretKeySpec(imSecret.getBytes(StandardCharsets.UTF_8), alg));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonElement json(Object data) {
        return data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : new JsonPrimitive(String.valueOf(data));
    }
}
