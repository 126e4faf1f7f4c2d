package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

/**
 * Routes of the mine part's cart settlement, orders, invoices, study cards, to-dos and enrolment (choose study).
 * Settling cart products (shopping_cart.json) makes a new unpaid order of them.
 * Orders (order_mem_list.json) keep their trade status: cancelling sets 2, deleting removes the
 * order, an invoice application (invoices.json) marks its orders invoiced so they leave the "to
 * invoice" list, and joins the invoiced list as applied for (a failed one, status 4, may be applied for again); the pay
 * screen reads any order held, an unpaid one with its pay window (newTime: now; endTime: 15 minutes after its first read). Study cards (study_cards.json) are checked and bound once; a bound card's (open) project can be entered. To-dos
 * (todo_list.json) keep their read flag. Enrolment (choose_study.json) keeps each sub-project's
 * haveSignup/checkState (the app works out the shown state from them): an enrolment sends it to
 * review (1, 1), cancelling one under review opens it again (0, 0); only an open sub-project
 * (haveSignup 0) passes validation.
 * Study hours (study_record_info.json, study_record_list.json) are answered per year.
 * Training-experience declarations join train_experience_list.json and are kept by id in train_experience_desc.json. Party dues: party_fee_list.json.
 */
final class MineRoutes {
    private static final String ORDERS = "order_mem_list.json";
    private static final String CHOOSE = "choose_study.json";
    private static final String FEES = "party_fee_list.json";
    /** How long an unpaid order may be paid in, counted from when its pay screen first reads it: 15 minutes. */
    private static final long PAY_WINDOW_MS = 15 * 60_000L;

    private MineRoutes() {
    }

    static void register() {
        // orders: the list by trade status (none: all), cancel, delete, and the pay check per order
        BackendStandIn.route("GET", "/order/mem/list", (r, p) -> page(orders(o ->
                p.get("tradeStatus") == null || o.get("tradeStatus").getAsString().equals(p.get("tradeStatus")))));
        BackendStandIn.route("POST", "/cancel/order", (r, p) -> {
            JsonObject order = order(p.get("orderId"));
            int count = order != null && order.get("tradeStatus").getAsInt() == 0 ? 1 : 0;
            if (count == 1) order.addProperty("tradeStatus", 2);
            JsonObject data = new JsonObject();
            data.addProperty("count", count);
            return answer(true, "ok", data);
        });
        BackendStandIn.route("POST", "/delete/order", (r, p) -> {
            JsonObject order = order(p.get("orderId"));
            if (order == null) return answer(false, "订单不存在", null);
            BackendStandIn.data(ORDERS).getAsJsonArray("data").remove(order);
            return answer(true, "ok", null);
        });
        for (JsonElement e : BackendStandIn.data(ORDERS).getAsJsonArray("data")) payCheck(e.getAsJsonObject().get("id").getAsString());
        // the pay screen's read of an order the stand-in holds; an unpaid one with the time it may be paid in
        BackendStandIn.route("GET", "/order/detail/1/*", (r, p) -> {
            JsonObject order = order(r.getRequestUrl().pathSegments().get(4));
            if (order == null) return answer(false, "订单不存在", null).setResponseCode(404);
            return answer(true, "ok", wrap("order", order.get("tradeStatus").getAsInt() == 0 ? payable(order) : order));
        });
        // paying an order held: an unpaid one gets its signed payment order, a paid one says so (11), others are cancelled (18)
        BackendStandIn.route("POST", "/pay/info/1/*", (r, p) -> {
            JsonObject order = order(r.getRequestUrl().pathSegments().get(4));
            if (order == null) return answer(false, "订单不存在", null).setResponseCode(404);
            int status = order.get("tradeStatus").getAsInt();
            return status == 0 ? BackendStandIn.answer(BackendStandIn.data("pay_info.json")) : answer(true, "ok", wrap("msg", new com.google.gson.JsonPrimitive(status == 1 ? 11 : 18)));
        });
        // buying one open course or project at once (its id posted as dataIds): a new unpaid order of it; the single-product
        // pay screens post an order's id instead and get its signed payment order (products_pay.json)
        BackendStandIn.route("POST", "/products/pay", (r, p) -> {
            if (p.get("dataIds") == null) return BackendStandIn.answer(BackendStandIn.data("products_pay.json"));
            JsonObject goods = OpenRoutes.product(p.get("dataIds")) != null ? OpenRoutes.product(p.get("dataIds")) : OpenRoutes.course(p.get("dataIds"));
            if (goods == null) return answer(false, "商品不存在", null);
            goods.addProperty("id", "oi-" + p.get("dataIds"));
            JsonArray items = new JsonArray();
            items.add(goods);
            return newOrder(p.get("tenantId"), items, new java.math.BigDecimal(goods.get("salePrice").getAsString()));
        });
        // settling a seller's selection in the cart: the products leave the cart for a new unpaid order
        BackendStandIn.route("POST", "/product/order", (r, p) -> {
            List<String> ids = Arrays.asList(String.valueOf(p.get("dataIds")).split(","));
            JsonArray items = new JsonArray();
            java.math.BigDecimal total = java.math.BigDecimal.ZERO;
            for (JsonElement group : BackendStandIn.data("shopping_cart.json").getAsJsonArray("data")) {
                if (!group.getAsJsonObject().get("tenantId").getAsString().equals(p.get("tenantId"))) continue;
                java.util.Iterator<JsonElement> it = group.getAsJsonObject().getAsJsonArray("products").iterator();
                while (it.hasNext()) {
                    JsonObject product = it.next().getAsJsonObject();
                    if (!ids.contains(product.get("dataId").getAsString()) || product.get("productState").getAsInt() != 0) continue;
                    it.remove();
                    JsonObject item = product.deepCopy();
                    item.addProperty("id", "oi-" + product.get("dataId").getAsString());
                    item.addProperty("refundState", 0);
                    item.addProperty("payInvoiceFlag", 0);
                    item.addProperty("provideInvoiceFlag", 0);
                    items.add(item);
                    total = total.add(new java.math.BigDecimal(product.get("salePrice").getAsString()));
                }
            }
            return newOrder(p.get("tenantId"), items, total);
        });
        // paying an order again without its invalid goods (productState 1): a new unpaid order of the
        // valid ones takes the old one's place (closed)
        BackendStandIn.route("POST", "/product/continue/order", (r, p) -> {
            JsonObject from = null;
            for (JsonElement e : BackendStandIn.data(ORDERS).getAsJsonArray("data")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("tradeStatus").getAsInt() == 0 && o.get("tenantId").getAsString().equals(p.get("tenantId"))
                        && productIds(o).equals(p.get("dataIds"))) from = o;
            }
            if (from == null) {
                // an open project paid for at once from its enrolment form: a new order of it
                JsonObject project = OpenRoutes.product(String.valueOf(p.get("dataIds")));
                if (project == null) return answer(false, "订单不存在", null);
                JsonArray items = new JsonArray();
                items.add(project);
                return newOrder(p.get("tenantId"), items, new java.math.BigDecimal(project.get("salePrice").getAsString()));
            }
            JsonArray items = new JsonArray();
            java.math.BigDecimal total = java.math.BigDecimal.ZERO;
            for (JsonElement e : from.getAsJsonArray("orderList")) {
                if (e.getAsJsonObject().has("productState") && e.getAsJsonObject().get("productState").getAsInt() == 1) continue;
                items.add(e.deepCopy());
                total = total.add(new java.math.BigDecimal(e.getAsJsonObject().get("salePrice").getAsString()));
            }
            from.addProperty("tradeStatus", 2);
            return newOrder(p.get("tenantId"), items, total);
        });
        // putting goods in the cart: an order's goods go back under the order's seller (once each); open projects
        // (ordered or not) are OpenRoutes'
        BackendStandIn.route("POST", "/shopping/cart", (r, p) -> {
            int added = 0;
            for (String id : String.valueOf(p.get("dataIds")).split(",")) {
                if (OpenRoutes.product(id) != null || !BackendStandIn.data(ORDERS).toString().contains("\"dataId\":\"" + id + "\"")) {
                    if (OpenRoutes.putInCart(id)) added++;
                    continue;
                }
                for (JsonElement o : BackendStandIn.data(ORDERS).getAsJsonArray("data")) {
                    for (JsonElement e : o.getAsJsonObject().getAsJsonArray("orderList")) {
                        if (!e.getAsJsonObject().get("dataId").getAsString().equals(id)) continue;
                        for (JsonElement group : BackendStandIn.data("shopping_cart.json").getAsJsonArray("data")) {
                            if (!group.getAsJsonObject().get("tenantId").getAsString().equals(o.getAsJsonObject().get("tenantId").getAsString())
                                    || group.getAsJsonObject().getAsJsonArray("products").toString().contains("\"" + id + "\"")) continue;
                            JsonObject product = new JsonObject();
                            for (String k : new String[] {"dataId", "productType", "productName", "salePrice"}) product.add(k, e.getAsJsonObject().get(k));
                            product.addProperty("productState", e.getAsJsonObject().has("productState") ? e.getAsJsonObject().get("productState").getAsInt() : 0);
                            group.getAsJsonObject().getAsJsonArray("products").add(product);
                            added++;
                        }
                    }
                }
            }
            return added > 0 ? answer(true, "ok", null) : answer(false, "商品已在购物车", null);
        });
        // a refund of one bought item (its id as orderId): under review (2), with its reason
        BackendStandIn.route("POST", "/add/apply/refund", (r, p) -> {
            for (JsonElement o : BackendStandIn.data(ORDERS).getAsJsonArray("data")) {
                for (JsonElement e : o.getAsJsonObject().getAsJsonArray("orderList")) {
                    JsonObject item = e.getAsJsonObject();
                    if (!item.get("id").getAsString().equals(p.get("orderId")) || item.get("refundState").getAsInt() != 1) continue;
                    item.addProperty("refundState", 2);
                    item.addProperty("refundReason", p.get("refundReason"));
                    item.addProperty("applyTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                    return answer(true, "ok", null);
                }
            }
            return answer(false, "该商品不可申请退款", null);
        });
        // where a bought item's refund stands (its refundState, reasons, apply time)
        for (JsonElement o : BackendStandIn.data(ORDERS).getAsJsonArray("data")) {
            for (JsonElement e : o.getAsJsonObject().getAsJsonArray("orderList")) {
                JsonObject item = e.getAsJsonObject();
                BackendStandIn.route("GET", "/apply/refund/desc/" + item.get("id").getAsString(), (r, p) -> answer(true, "ok", wrap("data", item)));
            }
        }
        // invoices: paid orders not yet invoiced; the saved invoice title; an application
        BackendStandIn.route("GET", "/invoice/no/start/list", (r, p) -> page(orders(o ->
                o.get("tradeStatus").getAsInt() == 1 && !o.get("invoiced").getAsBoolean())));
        BackendStandIn.route("GET", "/invoice/finish/list", (r, p) -> {
            for (JsonElement e : BackendStandIn.data("invoices.json").getAsJsonArray("issued")) { // an issued one's picture, on the file host
                if (e.getAsJsonObject().has("invoiceFile")) e.getAsJsonObject().addProperty("invoiceUrl",
                        r.getRequestUrl().resolve("/file_host/files/" + e.getAsJsonObject().get("invoiceFile").getAsString()).toString());
            }
            return page(BackendStandIn.data("invoices.json").getAsJsonArray("issued"));
        });
        BackendStandIn.route("GET", "/order/invoice/by/data/ids/info", (r, p) -> {
            JsonObject data = new JsonObject();
            data.add("invoice", BackendStandIn.data("invoices.json").get("saved").deepCopy());
            return answer(true, "ok", data);
        });
        BackendStandIn.route("GET", "/invoice/detail", (r, p) -> answer(true, "ok", wrap("invoice", issued(p.get("id")))));
        // an invoice's detail (its id the path's last part) with the orders it covers
        BackendStandIn.route("GET", "/bill/desc/*", (r, p) -> answer(true, "ok", wrap("invoiceDetailsVo",
                issued(r.getRequestUrl().encodedPath().substring(r.getRequestUrl().encodedPath().lastIndexOf('/') + 1)))));
        BackendStandIn.route("POST", "/add/mem/invoice", (r, p) -> {
            if (p.get("id") != null) { // applying again for a failed one: its new details, applied for again
                JsonObject again = issued(p.get("id"));
                if (again == null || again.get("invoiceStatus").getAsInt() != 4) return answer(true, "ok", wrap("count", new com.google.gson.JsonPrimitive(2)));
                p.forEach(again::addProperty);
                again.addProperty("invoiceStatus", 1);
                again.remove("errorInfo");
                return answer(true, "ok", wrap("count", new com.google.gson.JsonPrimitive(1)));
            }
            List<String> ids = Arrays.asList(String.valueOf(p.get("orderIds")).split(","));
            int count = 1;
            for (String id : ids) {
                JsonObject order = order(id);
                if (order == null || order.get("invoiced").getAsBoolean()) count = 2;
            }
            if (count == 1) {
                java.math.BigDecimal amount = java.math.BigDecimal.ZERO;
                JsonArray covered = new JsonArray(); // the orders it covers, as its detail lists them
                for (String id : ids) {
                    order(id).addProperty("invoiced", true);
                    amount = amount.add(new java.math.BigDecimal(order(id).get("turnover").getAsString()));
                    JsonObject vo = new JsonObject();
                    vo.add("orderNo", order(id).get("orderNo"));
                    vo.add("orderList", order(id).get("orderList").deepCopy());
                    covered.add(vo);
                }
                JsonObject invoices = BackendStandIn.data("invoices.json");
                JsonObject invoice = new JsonObject();
                p.forEach(invoice::addProperty);
                invoices.getAsJsonArray("applied").add(invoice);
                // the issued list shows it, with what was posted, as applied for (status 1) until the organisation issues it
                JsonObject issued = invoice.deepCopy();
                issued.addProperty("id", "inv" + invoices.getAsJsonArray("applied").size());
                issued.addProperty("amount", amount.toString());
                issued.addProperty("createTime", "2026-12-18 10:00");
                issued.addProperty("invoiceStatus", 1);
                issued.add("ordersDetailVos", covered);
                invoices.getAsJsonArray("issued").add(issued);
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", count);
            return answer(true, "ok", data);
        });
        // study cards: check, then bind (once)
        BackendStandIn.route("GET", "/check/card", (r, p) -> answer(true, "ok", card(p.get("cardNo")).deepCopy()));
        BackendStandIn.route("POST", "/bind/study/card", (r, p) -> {
            JsonObject card = card(p.get("cardNo"));
            JsonObject data = new JsonObject();
            if (card.get("status").getAsInt() == 2) {
                joined(card);
                data.addProperty("status", 2);
                data.add("projectId", card.get("projectId"));
            } else {
                data.addProperty("status", 0);
                data.add("msg", card.get("msg"));
            }
            return answer(true, "ok", data);
        });
        // an enrolment card (type 2) enrols in its project; a project is entered once a card of it is bound (type 1), else
        // its entrance (OpenRoutes) says the student has not joined it (type 2)
        BackendStandIn.route("POST", "/bind/project/card", (r, p) -> {
            JsonObject card = card(p.get("cardNo"));
            JsonObject data = new JsonObject();
            if (card.get("status").getAsInt() == 2 && card.has("projectId") && card.get("projectId").getAsString().equals(p.get("projectId"))) {
                joined(card);
                data.addProperty("status", 3);
            } else {
                data.addProperty("status", 0);
                data.add("msg", card.get("msg"));
            }
            return answer(true, "ok", data);
        });
        // to-dos
        BackendStandIn.get("/todo/list", "todo_list.json");
        // read: the list posts the to-do's id, the to-do popup asks by GET with its msgId
        BackendStandIn.Handler read = (r, p) -> {
            for (JsonElement e : BackendStandIn.data("todo_list.json").getAsJsonArray("data")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(p.containsKey("id") ? p.get("id") : p.get("msgId"))) e.getAsJsonObject().addProperty("readFlag", 0);
            }
            return answer(true, "ok", null);
        };
        BackendStandIn.route("POST", "/todo/list/readed", read);
        BackendStandIn.route("GET", "/todo/list/readed", read);
        // party dues: a year's months by pay state (1 to pay, 2 paid, 3 owed); paying a month to pay
        // or owed makes an unpaid order of it (its detail for the pay screen, its check unpaid)
        BackendStandIn.route("GET", "/pay/party/fee/list", (r, p) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : BackendStandIn.data(FEES).getAsJsonArray("data")) {
                JsonObject fee = e.getAsJsonObject();
                if (fee.get("duePayMonth").getAsString().startsWith(p.get("year") + "-")
                        && fee.getAsJsonObject("payState").get("code").getAsString().equals(p.get("payState"))) list.add(fee);
            }
            return answer(true, "ok", list);
        });
        BackendStandIn.route("GET", "/pay/party/fee/check", (r, p) -> {
            for (JsonElement e : BackendStandIn.data(FEES).getAsJsonArray("data")) {
                JsonObject fee = e.getAsJsonObject();
                if (!fee.get("id").getAsString().equals(p.get("id")) || fee.getAsJsonObject("payState").get("code").getAsInt() == 2) continue;
                String id = "pf-" + p.get("id");
                JsonObject item = new JsonObject();
                item.addProperty("productName", fee.get("duePayMonth").getAsString() + "党费");
                item.addProperty("productType", 3);
                item.add("salePrice", fee.get("duePay"));
                item.add("dataId", fee.get("id"));
                JsonObject order = new JsonObject();
                order.addProperty("orderNo", "PF" + fee.get("duePayMonth").getAsString().replace("-", ""));
                order.addProperty("tenantId", "t100");
                order.addProperty("newTime", System.currentTimeMillis());
                order.addProperty("endTime", System.currentTimeMillis() + PAY_WINDOW_MS);
                order.add("salePrice", fee.get("duePay"));
                order.add("orderList", new JsonArray());
                order.getAsJsonArray("orderList").add(item);
                BackendStandIn.route("GET", "/order/detail/1/" + id, (r2, p2) -> answer(true, "ok", wrap("order", order)));
                BackendStandIn.route("POST", "/pay/info/1/" + id, (r2, p2) -> BackendStandIn.answer(BackendStandIn.data("pay_info.json")));
                JsonObject check = new JsonObject();
                check.addProperty("success", true);
                check.add("data", wrap("status", new com.google.gson.JsonPrimitive(0)));
                BackendStandIn.data("order_check.json").add(id, check);
                return answer(true, "ok", wrap("orderId", new com.google.gson.JsonPrimitive(id)));
            }
            return answer(false, "该月党费无需缴纳", null);
        });
        // dictionaries: the children (options) of each dictionary of dicts.json
        for (String pid : BackendStandIn.data("dicts.json").keySet()) {
            BackendStandIn.route("GET", "/dics/all/children/1/" + pid, (r, p) -> answer(true, "ok", BackendStandIn.data("dicts.json").get(pid)));
        }
        // system messages: reading one clears its unread flag (readFlag 1 unread, 0 read)
        BackendStandIn.route("POST", "/system/message/readed", (r, p) -> {
            for (JsonElement e : BackendStandIn.data("system_message_list.json").getAsJsonArray("data")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(p.get("msgId"))) e.getAsJsonObject().addProperty("readFlag", 0);
            }
            return answer(true, "ok", null);
        });
        // the face-to-face project a to-do opens: ProjectBRoutes (face_project.json)
        // study hours: a year's totals (none: zeros) and its records, within the dates when given
        BackendStandIn.route("GET", "/study/record/info", (r, p) -> {
            JsonObject year = BackendStandIn.data("study_record_info.json").getAsJsonObject("years").getAsJsonObject(p.get("year"));
            if (year == null) {
                year = new JsonObject();
                year.addProperty("hour", 0);
                year.addProperty("score", 0);
                year.addProperty("hourConcat", "");
            }
            return answer(true, "ok", wrap("info", year));
        });
        BackendStandIn.route("GET", "/study/record/list", (r, p) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : BackendStandIn.data("study_record_list.json").getAsJsonArray("data")) {
                JsonObject o = e.getAsJsonObject();
                String time = o.get("trainingTime").getAsString();
                if (!o.get("trainingYear").getAsString().equals(p.get("trainingYear"))) continue;
                if (p.get("startTime") != null && !p.get("startTime").isEmpty() && time.compareTo(p.get("startTime")) < 0) continue;
                if (p.get("endTime") != null && !p.get("endTime").isEmpty() && time.compareTo(p.get("endTime")) > 0) continue;
                list.add(o);
            }
            return page(list);
        });
        // training-experience declarations: submitted ones wait for review (0), saved ones are not submitted (3)
        declaration("/submit/train/experience", 0);
        declaration("/save/train/experience", 3);
        // enrolment: projects open for it (by name and year), a project's header, its sub-projects
        BackendStandIn.route("GET", "/choose/study/enroll/list", (r, p) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : BackendStandIn.data(CHOOSE).getAsJsonArray("projects")) {
                JsonObject o = e.getAsJsonObject();
                if (p.get("projectName") != null && !o.get("projectName").getAsString().contains(p.get("projectName"))) continue;
                if (p.get("projectYear") != null && !o.get("projectYear").getAsString().equals(p.get("projectYear"))) continue;
                list.add(o);
            }
            return page(list);
        });
        BackendStandIn.route("GET", "/choose/train/mode", (r, p) -> answer(true, "ok", wrap("trainMode", BackendStandIn.data(CHOOSE).get("trainMode"))));
        for (JsonElement e : BackendStandIn.data(CHOOSE).getAsJsonArray("projects")) {
            String id = e.getAsJsonObject().get("projectId").getAsString();
            BackendStandIn.route("GET", "/org/or/student/" + id, (r, p) ->
                    answer(true, "ok", wrap("info", BackendStandIn.data(CHOOSE).getAsJsonObject("info").get(id))));
            BackendStandIn.route("GET", "/project/signup/config/" + id, (r, p) ->
                    answer(true, "ok", wrap("info", BackendStandIn.data(CHOOSE).getAsJsonObject("signupConfig").get(id))));
            // training roles (type 1) and subjects (type 2) to pick from: none for these projects
            BackendStandIn.route("GET", "/choose/train/prop/" + id, (r, p) -> answer(true, "ok", new JsonArray()));
        }
        BackendStandIn.route("GET", "/choose/project/enroll/list", (r, p) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : BackendStandIn.data(CHOOSE).getAsJsonArray("subProjects")) {
                if (e.getAsJsonObject().get("projectId").getAsString().equals(p.get("projectId"))) list.add(e);
            }
            return page(list);
        });
        // the enrolment form: the sub-project goes to review with the posted fields kept
        BackendStandIn.route("POST", "/choose/sign/up", (r, p) -> {
            JsonObject sub = subProject(p.get("subid"));
            if (sub == null) return answer(false, "子项目不存在", null);
            JsonObject form = new JsonObject();
            p.forEach(form::addProperty);
            sub.add("signup", form);
            sub.addProperty("haveSignup", 1);
            sub.addProperty("checkState", 1);
            return answer(true, "ok", null);
        });
        BackendStandIn.route("POST", "/choose/signup/cancel", (r, p) -> {
            JsonObject sub = subProject(p.get("subid"));
            if (sub == null || sub.get("haveSignup").getAsInt() != 1 || sub.get("checkState").getAsInt() != 1) {
                return answer(false, "当前状态不可取消报名", null);
            }
            sub.addProperty("haveSignup", 0);
            sub.addProperty("checkState", 0);
            return answer(true, "ok", null);
        });
        BackendStandIn.route("POST", "/choose/signup/validate", (r, p) -> {
            JsonObject sub = subProject(p.get("subid"));
            return sub != null && sub.get("haveSignup").getAsInt() == 0 ? answer(true, "ok", null) : answer(false, "当前不可报名", null);
        });
    }

    /** Whether an order can be paid: unpaid ones can (msg 0), paid ones say so (11), others are cancelled (18); the pay screen's check of it answers unpaid. */
    private static void payCheck(String id) {
        if (!BackendStandIn.data("order_check.json").has(id)) BackendStandIn.data("order_check.json").add(id,
                com.google.gson.JsonParser.parseString("{\"success\":true,\"resultCode\":0,\"data\":{\"status\":0}}"));
        BackendStandIn.route("GET", "/order/pay/" + id, (r, p) -> {
            JsonObject order = order(id);
            int status = order == null ? 2 : order.get("tradeStatus").getAsInt();
            int invalid = 0; // goods taken off sale since: some (15) or all (16) of the order
            for (JsonElement e : order == null ? new JsonArray() : order.getAsJsonArray("orderList")) {
                if (e.getAsJsonObject().has("productState") && e.getAsJsonObject().get("productState").getAsInt() == 1) invalid++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("msg", status != 0 ? status == 1 ? 11 : 18 : invalid == 0 ? 0 : invalid < order.getAsJsonArray("orderList").size() ? 15 : 16);
            data.addProperty("orderId", id);
            if (order != null) data.addProperty("ids", productIds(order));
            return answer(true, "ok", data);
        });
    }

    /** An unpaid order as its pay screen reads it: the server's time now ("newTime") and the end of its pay window ("endTime",
     *  kept from the first read on), both in milliseconds; the screen counts down their difference and closes the order when it has run out. */
    private static JsonObject payable(JsonObject order) {
        long now = System.currentTimeMillis();
        if (!order.has("endTime")) order.addProperty("endTime", now + PAY_WINDOW_MS);
        JsonObject answered = order.deepCopy();
        answered.addProperty("newTime", now);
        return answered;
    }

    /** A new unpaid order of the seller's items (none: msg 16), its pay check registered. */
    private static MockResponse newOrder(String tenantId, JsonArray items, java.math.BigDecimal total) {
        JsonObject data = new JsonObject();
        if (items.size() == 0) {
            data.addProperty("msg", 16);
            return answer(true, "ok", data);
        }
        JsonArray orders = BackendStandIn.data(ORDERS).getAsJsonArray("data");
        int n = orders.size();
        while (order("o" + (2000 + n)) != null) n++; // a number no order held has (one deleted leaves the list shorter)
        String id = "o" + (2000 + n);
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderNo", "NO2026121820" + n);
        order.addProperty("tenantId", tenantId);
        order.addProperty("tradeStatus", 0);
        order.addProperty("salePrice", total.toString());
        order.addProperty("turnover", total.toString());
        order.addProperty("orgInvoiceFlag", true);
        order.addProperty("invoiced", false);
        order.add("orderList", items);
        orders.add(order);
        payCheck(id);
        data.addProperty("msg", 0);
        data.addProperty("orderId", id);
        data.addProperty("dataIds", productIds(order));
        data.addProperty("tradeStatus", 0);
        return answer(true, "ok", data);
    }

    /** The dataIds of an order's goods, comma-joined. */
    private static String productIds(JsonObject order) {
        StringBuilder ids = new StringBuilder();
        for (JsonElement e : order.getAsJsonArray("orderList")) ids.append(ids.length() > 0 ? "," : "").append(e.getAsJsonObject().get("dataId").getAsString());
        return ids.toString();
    }

    /** A declaration posted by the form joins (or, with its id, replaces) the list of declarations. */
    private static void declaration(String path, int auditState) {
        BackendStandIn.route("POST", path, (r, p) -> {
            JsonObject list = BackendStandIn.data("train_experience_list.json");
            JsonArray data = list.getAsJsonArray("data");
            JsonObject entry = new JsonObject();
            p.forEach(entry::addProperty);
            if (p.get("id") == null) entry.addProperty("id", "t" + (data.size() + 1));
            entry.addProperty("auditState", auditState);
            entry.addProperty("createTime", System.currentTimeMillis());
            for (int i = data.size() - 1; i >= 0; i--) {
                if (data.get(i).getAsJsonObject().get("id").getAsString().equals(entry.get("id").getAsString())) data.remove(i);
            }
            data.add(entry);
            list.getAsJsonObject("page").addProperty("totalCount", String.valueOf(data.size()));
            // kept as the declaration its id opens: the filled fields, days as their millis, the certificate as one object
            JsonObject train = new JsonObject(), certificate = new JsonObject(), desc = new JsonObject();
            entry.entrySet().forEach(e -> { if (!e.getValue().getAsString().isEmpty()) train.add(e.getKey(), e.getValue()); });
            for (String k : new String[] {"trainingStartTime", "trainingEndTime", "certificateTime"}) {
                if (train.has(k)) train.addProperty(k, java.time.LocalDate.parse(train.get(k).getAsString()).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
            }
            for (String k : new String[] {"certificateNumber", "certificateTime", "certificateImagePath"}) if (train.has(k)) certificate.add(k, train.remove(k));
            train.add("certificate", certificate);
            desc.add("train", train);
            JsonObject kept = BackendStandIn.data("train_experience_desc.json").getAsJsonObject(entry.get("id").getAsString());
            desc.add("trainingRecordList", kept == null ? new JsonArray() : kept.get("trainingRecordList")); // a changed declaration keeps its review history
            // the dictionary entries chosen (posted as dict_<dictionary> = the entry's dictId, several (素质) joined by commas), which the page finds by their parent (pid)
            JsonArray chosen = new JsonArray();
            p.forEach((k, v) -> { if (k.startsWith("dict_") && BackendStandIn.data("dicts.json").has(k.substring(5))) BackendStandIn.data("dicts.json")
                    .getAsJsonArray(k.substring(5)).forEach(d -> { if (Arrays.asList(v.split(",")).contains(d.getAsJsonObject().get("dictId").getAsString())) chosen.add(d); }); });
            desc.add("dictBusinessList", chosen);
            BackendStandIn.data("train_experience_desc.json").add(entry.get("id").getAsString(), desc);
            return answer(true, "ok", null);
        });
    }

    private interface Filter {
        boolean keep(JsonObject order);
    }

    private static JsonArray orders(Filter filter) {
        JsonArray list = new JsonArray();
        for (JsonElement e : BackendStandIn.data(ORDERS).getAsJsonArray("data")) {
            if (filter.keep(e.getAsJsonObject())) list.add(e);
        }
        return list;
    }

    private static JsonObject order(String id) {
        for (JsonElement e : BackendStandIn.data(ORDERS).getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject issued(String id) {
        for (JsonElement e : BackendStandIn.data("invoices.json").getAsJsonArray("issued")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject subProject(String subid) {
        for (JsonElement e : BackendStandIn.data(CHOOSE).getAsJsonArray("subProjects")) {
            if (e.getAsJsonObject().get("subid").getAsString().equals(subid)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A card bound: it is used up, and its student has joined its (open) project and the card's class: the project's page offers to
     *  enter it (enrollBtnState 1), and its entrance lets them in (type 1). */
    private static void joined(JsonObject card) {
        card.addProperty("status", 3);
        card.addProperty("msg", "该卡已被绑定");
        JsonObject project = BackendStandIn.data("open_projects.json").getAsJsonObject("projects").getAsJsonObject(card.get("projectId").getAsString());
        project.getAsJsonObject("entrance").addProperty("type", 1);
        project.getAsJsonObject("entrance").add("classId", card.get("classId"));
        project.getAsJsonObject("info").addProperty("enrollBtnState", 1);
    }

    /** A card of study_cards.json; an unknown number answers status 0 with its reason. */
    private static JsonObject card(String cardNo) {
        JsonObject card = BackendStandIn.data("study_cards.json").getAsJsonObject("cards").getAsJsonObject(String.valueOf(cardNo));
        if (card != null) return card;
        JsonObject unknown = new JsonObject();
        unknown.addProperty("status", 0);
        unknown.addProperty("msg", "卡号不存在");
        return unknown;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static MockResponse page(JsonArray list) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("resultCode", 0);
        body.add("data", list);
        JsonObject page = new JsonObject();
        page.addProperty("pageSize", 10);
        page.addProperty("totalCount", String.valueOf(list.size()));
        body.add("page", page);
        return BackendStandIn.answer(body);
    }

    private static MockResponse answer(boolean success, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        body.addProperty("resultCode", success ? 0 : 1);
        body.addProperty("message", message);
        if (data != null) body.add("data", data);
        return BackendStandIn.answer(body);
    }
}
