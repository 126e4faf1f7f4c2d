/*
 * Shows the user's shopping cart as a refreshable, paged list of groups, where each group carries
 * a tenantId and a list of products, and handles deleting, clearing and checking out those
 * products. ShoppingCartListViewModel loads pages into pageResult, which onPageLoaded hands back
 * to the list view through handleListData. Clicks from ShoppingCartListAdapter either open a
 * confirmation dialog that calls CartDeleteCommodityViewModel, or call GenerateOrderViewModel to
 * place an order. Successful deletes and orders both end in removeDeletedItems, which edits the
 * cached pageResult in place rather than reloading the list. initView must create the adapter and
 * set the list URL before any listener or refresh uses them.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.api.PagedList
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DeleteShoppingCartCommodityResponseBean
import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseBean
import com.zalvodex.guorentong.myapplication.bean.ProjectEnrollIndexhandleResponseBean
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseData
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseProduct
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailResponseBean
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartDeleteCommodityViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.GenerateOrderViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.ShoppingCartListViewModel
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity
import com.zalvodex.guorentong.myapplication.openLesson.OpenLessonDetailViewModel
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity
import com.zalvodex.guorentong.myapplication.openProject.ProjectEnrollIndexhandleViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import app.util.ApiUrls
import app.util.AppUtils
import app.util.LogUtils
import app.util.StringUtils

class ShoppingCartActivity : CommonBaseActivity() {

    companion object {
        /**
         * Opens the cart screen from any Activity; no extras are passed, since the screen loads
         * everything from the cart URL itself.
         */
        fun start(context: Activity) {
            context.startActivity(Intent(context, ShoppingCartActivity::class.java))
        }
    }

    /**
     * Assigned in initView, so initListeners and every LiveData callback that touches it must run
     * after initView.
     */
    private lateinit var adapter: ShoppingCartListAdapter

    /**
     * Each view model is created lazily through NewInstanceFactory on first use, so initData is
     * where they are actually instantiated and their observers attached.
     */
    private val listViewModel: ShoppingCartListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ShoppingCartListViewModel::class.java)
    }
    private val cartDeleteViewModel: CartDeleteCommodityViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CartDeleteCommodityViewModel::class.java)
    }
    private val generateOrderViewModel: GenerateOrderViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(GenerateOrderViewModel::class.java)
    }
    private val lessonDetailViewModel: OpenLessonDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OpenLessonDetailViewModel::class.java)
    }
    private val enrollViewModel: ProjectEnrollIndexhandleViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ProjectEnrollIndexhandleViewModel::class.java)
    }

    /**
     * 添加的删除类型：单个
     */
    private val singleDeleteType: Int = 1

    /**
     * 添加的删除类型：批量删除
     */
    private val batchDeleteType: Int = 2

    /**
     * Last page delivered by the list view model; removeDeletedItems edits its items and products
     * directly after a delete or order, so it must hold the same data the adapter shows.
     */
    private var pageResult: PagedList<ShoppingCartListResponseData>? = null

    private lateinit var listUrl: String
    /**
     * Only the most recent delete or clear dialog is kept, so a new one can dismiss it before
     * showing.
     */
    private var dialog: CustomBVideoDialog? = null
    private var dialogBuilder: CustomBVideoDialog.Builder? = null

    /** State flag to prevent repeated clicks on "go settle". */
    private var orderState: Int = 0

    /**
     * Only the layout is set here; views, observers and listeners are set up by the base class
     * hooks initView, initData and initListeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopping_cart)
    }

    override fun initListeners() {
        // Pull to refresh reloads the cart from the first page through the list view model.
        findViewById<SwipeRecyclerView>(R.id.srvShoppingCart).setOnSwipeRefreshListener { onRefresh() }
        adapter.setOnItemFixListener(object : ShoppingCartListAdapter.OnItemFixListener {
            // Handles the group-level buttons: data is the whole cart group and position its index
            // in pageResult.items, which is later passed through the request and back in the
            // response.
            override fun onOrgItemClick(view: View?, data: ShoppingCartListResponseData?, position: Int) {
                if (data == null) {
                    return
                }
                val viewId: Int? = view?.id
                if (viewId == com.zalvodex.guorentong.bbmg.R.id.tvBatchDelete) {
                    //批量删除
                    LogUtils.e("ShoppingCartActivity", "批量删除")
                    val products = data.products
                    if (products != null) {
                        // Example: selected products with dataIds 11 and 13 give "11,13"; a blank
                        // result means nothing is selected, so a toast appears instead of a
                        // dialog.
                        val productIds = joinSelectedIds(products)
                        if (!productIds.isNullOrBlank()) {
                            showDeleteDialog(position, productIds, batchDeleteType)
                        } else {
                            StringUtils.showToast(this@ShoppingCartActivity, "请选择商品")
                        }
                    }
                } else if (viewId == com.zalvodex.guorentong.bbmg.R.id.tvClearInvalid) {
                    //清除无效商品
                    LogUtils.e("ShoppingCartActivity", "清除失效商品")
                    val products = data.products
                    if (products != null) {
                        // Collects the ids of products whose productState is null or not 0, and
                        // those ids are what the clear dialog sends for deletion.
                        val productIds = joinAvailableIds(products)
                        if (!productIds.isNullOrBlank()) {
                            showClearInvalidDialog(position, productIds)
                        } else {
                            StringUtils.showToast(this@ShoppingCartActivity, "暂时没有失效商品")
                        }
                    }
                } else if (viewId == com.zalvodex.guorentong.bbmg.R.id.tvSettle) {
                    //去结算
                    LogUtils.e("ShoppingCartActivity", "去结算")
                    val products = data.products
                    val tenantId = data.tenantId
                    if (products != null) {
                        var productIds = joinSelectedIds(products)
                        // Both a selection and the group's tenantId are required; an order is
                        // placed per group, never across groups.
                        if (!productIds.isNullOrBlank() && !tenantId.isNullOrBlank()) {
                            LogUtils.e("ShoppingCartActivity", "去结算")
                            // orderState stays 1 until onGenerateOrder or onOrderError sets it
                            // back to 0, so repeated taps while a request is in flight send
                            // nothing.
                            if (orderState != 1) {
                                generateOrderViewModel.requestGenerateOrder(ApiUrls.getInstance().getProductOrderUrl(this@ShoppingCartActivity), tenantId, productIds, position)
                                orderState = 1
                            }
                        } else {
                            StringUtils.showToast(this@ShoppingCartActivity, "请选择商品")
                        }
                    }
                }
            }

            // Handles clicks inside a group: outerPosition indexes the group and innerPosition the
            // product within it.
            override fun onChildItemClick(view: View?, product: ShoppingCartListResponseProduct?, outerPosition: Int, innerPosition: Int) {
                if (product == null) {
                    return
                }
                val viewId: Int? = view?.id
                if (viewId == com.zalvodex.guorentong.bbmg.R.id.tvCommodityDelete) {
                    //单个商品删除
                    LogUtils.e("ShoppingCartActivity", "单个商品删除")
                    val id = product.dataId
                    if (id != null) {
                        // A single delete sends one dataId with no comma, and the group's
                        // outerPosition, so removeDeletedItems can find it later.
                        showDeleteDialog(outerPosition, id, singleDeleteType)
                    }
                } else if (viewId == R.id.item_view) {
                    //点击整个商品item
                    LogUtils.e("ShoppingCartActivity", "点击整个商品item")
                    // Course and project products open their detail screens by dataId; the other
                    // known types and any unknown type only show a message.
                    when (product.productType) {
                        //课程
                        0 -> {
                            OpenCourseDescActivity.start(this@ShoppingCartActivity, product.dataId)
                        }
                        //项目
                        1 -> {
                            ProjectDetailH5Activity.launch(this@ShoppingCartActivity, product.dataId)
                        }
                        //认证
                        2 -> {
                            StringUtils.showToast(this@ShoppingCartActivity, getString(R.string.no_look_certification))
                        }
                        //党费
                        3 -> {
                            StringUtils.showToast(this@ShoppingCartActivity, getString(R.string.no_look_party_fee))
                        }
                        else -> {
                            StringUtils.showToast(this@ShoppingCartActivity, getString(R.string.no_look))
                        }
                    }

                }
            }

        })
    }

    /**
     * Wires every view model's UI state and result LiveData to this Activity; callbacks fire only
     * while the Activity is at least started.
     */
    override fun initData() {
        // No page limit and zero-based pages, to match setFirstPageNo(0) on the list view in
        // initView.
        listViewModel.setMaxPage(Int.MAX_VALUE)
        listViewModel.setStartPage(0)
        listViewModel.uiState.observeStates(this, this)
        listViewModel.getListData().observe(this, this::onPageLoaded)
        listViewModel.getListError().observe(this, this::onLoadFailed)

        cartDeleteViewModel.uiState.observeStates(this, this)
        cartDeleteViewModel.result.observe(this, this::onDeleteSuccess)
        cartDeleteViewModel.message.observe(this, this::onEmptyResult)

        generateOrderViewModel.uiState.observeStates(this, this)
        generateOrderViewModel.result.observe(this, this::onGenerateOrder)
        generateOrderViewModel.message.observe(this, this::onOrderError)

        lessonDetailViewModel.uiState.observeStates(this, this)
        // Course detail and enroll status results are observed here; the requests that feed them
        // are made elsewhere.
        lessonDetailViewModel.responseLiveData.observe(this, this::onCourseDetail)
        lessonDetailViewModel.errorMessageLiveData.observe(this, this::onEmptyResult2)

        enrollViewModel.uiState.observeStates(this, this)
        enrollViewModel.responseLiveData.observe(this, this::onEnrollStatus)
        enrollViewModel.errorMessageLiveData.observe(this, this::onEmptyResult3)
    }

    override fun initView() {
        showTitleLayout(resources.getString(R.string.shopping_cart), showLine = true)
        // The list view shows new_empty_view when no cart groups are loaded, the same layout
        // returned by getEmptyLayoutRes.
        findViewById<SwipeRecyclerView>(R.id.srvShoppingCart).setEmptyViewId(R.layout.new_empty_view)
        adapter = ShoppingCartListAdapter(this, mutableListOf())
        // Pages start at 0 with 10 groups each; these must match the view model's start page set
        // in initData.
        findViewById<SwipeRecyclerView>(R.id.srvShoppingCart).setFirstPageNo(0)
        findViewById<SwipeRecyclerView>(R.id.srvShoppingCart).setPageSize(10)
        findViewById<SwipeRecyclerView>(R.id.srvShoppingCart).adapter = adapter
        findViewById<SwipeRecyclerView>(R.id.srvShoppingCart).setupLayout()
        listUrl = ApiUrls.getInstance().shoppingCartUrl(this)
        // The view model needs the URL before refresh, so this assignment must stay ahead of the
        // first load.
        listViewModel.url = listUrl
        listViewModel.refresh()
    }

    /**
     * After the base class handles an order detail event, the cart is reloaded so that ordered or
     * changed items are shown fresh.
     */
    override fun loadOrderDetail() {
        super.loadOrderDetail()
        listViewModel.refresh()
    }

    override fun getEmptyLayoutRes(): Int {
        return R.layout.new_empty_view
    }

    /**
     * Join dataIds of all selected products (comma separated).
     */
    private fun joinSelectedIds(products: List<ShoppingCartListResponseProduct>): String {
        // The first selected id starts the string and later ones are appended after a comma, so
        // the result never starts with a comma; an empty list or no selection returns "".
        var str = ""
        for (product in products) {
            if (product.selectFlag) {
                if (str.isBlank()) {
                    str = product.dataId ?: ""
                } else {
                    str += ("," + product.dataId)
                }
            }
        }
        return str
    }

    /**
     * Join dataIds of all products whose productState is not 0 (comma separated).
     */
    private fun joinAvailableIds(products: List<ShoppingCartListResponseProduct>): String {
        // Same joining rule as joinSelectedIds, but the filter is productState rather than
        // selectFlag, and a null state counts as a match.
        var str = ""
        for (product in products) {
            if (product.productState == null || product.productState != 0) {
                if (str.isBlank()) {
                    str = product.dataId ?: ""
                } else {
                    str += ("," + product.dataId)
                }
            }
        }
        return str
    }

    @Suppress("unused")
    private fun onEmptyResult(message: String?) {
        //不做处理
    }

    /**
     * Show delete confirmation dialog.
     */
    private fun showDeleteDialog(position: Int, dataIds: String, type: Int) {
        // Dismisses any dialog still open, so two confirmation dialogs never stack.
        if (dialog != null) {
            dialog!!.dismiss()
        }
        val builder = CustomBVideoDialog.Builder(this)
        // type only decides the title; the positive action is the same delete request for single
        // and batch.
        when (type) {
            singleDeleteType -> {
                builder.setTitle("确认删除该商品？")
            }
            batchDeleteType -> {
                builder.setTitle("确认删除这些商品？")
            }
            else -> {
                builder.setTitle("确认删除这些商品？")
            }
        }
        builder.setPositiveButton(R.string.ok) { d, _ ->
            d.dismiss()
            // Delete goes to the same cart URL used for listing; onDeleteSuccess reads the
            // position and dataIds back from the response bean.
            cartDeleteViewModel.requestCartDeleteCommodity(ApiUrls.getInstance().shoppingCartUrl(this), dataIds, position)
        }
        builder.setNegativeButton(R.string.cancel) { d, _ -> d.dismiss() }
        dialogBuilder = builder
        // The dialog is not cancelable by touching outside, so the user must choose OK or Cancel.
        val newDialog = builder.createDialog(0)
        newDialog?.setCanceledOnTouchOutside(false)
        newDialog?.show()
        dialog = newDialog
    }

    /**
     * Show clear invalid products confirmation dialog.
     */
    private fun showClearInvalidDialog(position: Int, dataIds: String) {
        if (dialog != null) {
            dialog!!.dismiss()
        }
        val builder = CustomBVideoDialog.Builder(this)
        builder.setTitle("确定清除这些失效商品？")
        builder.setPositiveButton(R.string.ok) { d, _ ->
            d.dismiss()
            // Clearing uses the same delete request as a normal delete, so its result also arrives
            // in onDeleteSuccess.
            cartDeleteViewModel.requestCartDeleteCommodity(ApiUrls.getInstance().shoppingCartUrl(this), dataIds, position)
        }
        builder.setNegativeButton(R.string.cancel) { d, _ -> d.dismiss() }
        dialogBuilder = builder
        val newDialog = builder.createDialog(0)
        newDialog?.setCanceledOnTouchOutside(false)
        newDialog?.show()
        dialog = newDialog
    }

    /**
     * Remove items from adapter by dataIds after delete/clear.
     */
    private fun removeDeletedItems(position: Int?, dataIds: String?) {
        // dataIds is the comma-joined string sent earlier; for example "11,13" splits into ["11",
        // "13"].
        var tempList = dataIds?.split(",")
        // A null position means the response did not say which group changed, so the cached list
        // is left untouched.
        if (position != null) {
            var itemData = pageResult?.items?.get(position)
            val products = pageResult?.items?.get(position)?.products?.toMutableList()
            if (products != null && tempList != null) {
                // Removes, through the iterator, each product whose dataId matches any id. With
                // products 11, 12, 13 and ids "11,13", only 12 is left.
                val iterator = products.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    for (id in tempList.iterator()) {
                        if (item.dataId == id) {
                            iterator.remove()
                        }
                    }
                }
                // Writes the filtered copy back into the group, so the cached page and the adapter
                // see the new product list.
                itemData?.products = products
                // When a group has no products left, the whole group is removed from
                // pageResult.items, which shifts the index of every later group.
                if (products.isEmpty()) {
                    val tempItemList = pageResult?.items?.toMutableList()
                    tempItemList?.removeAt(position)
                    pageResult?.items = tempItemList
                } else {
                    // allSelect is recomputed from the remaining products: it stays true only if
                    // every one of them still has selectFlag set.
                    itemData?.allSelect = true
                    for (item in products) {
                        if (!item.selectFlag) {
                            itemData?.allSelect = false
                        }
                    }
                }
            }
            val recyclerView = findViewById<SwipeRecyclerView>(R.id.srvShoppingCart)
            // Pushes the edited page back into the list view, then refreshes the row at position.
            listViewModel.handleListData(recyclerView, pageResult!!)
            adapter.notifyItemChanged(position)
        }
    }

    private fun onPageLoaded(page: PagedList<ShoppingCartListResponseData>?) {
        if (page == null) {
            return
        }
        // Stops the refresh spinner before replacing the cached page with the newly delivered one.
        findViewById<SwipeRecyclerView>(R.id.srvShoppingCart).isRefreshing = false
        pageResult = page
        // handleListData receives the full page, and notifyDataSetChanged then redraws every row,
        // since paging may have appended or replaced groups.
        listViewModel.handleListData(findViewById(R.id.srvShoppingCart), pageResult!!)
        adapter.notifyDataSetChanged()
    }

    private fun onLoadFailed(message: String?) {
        if (message == null) {
            return
        }
        findViewById<SwipeRecyclerView>(R.id.srvShoppingCart).isRefreshing = false
        // A failed load stops the spinner and switches the adapter footer to state 3; the cached
        // pageResult is kept.
        adapter.setFooterState(3)
    }

    private fun onDeleteSuccess(bean: DeleteShoppingCartCommodityResponseBean?) {
        if (bean == null) {
            return
        }
        // position and dataIds come back in the response, so the edit applies to the group chosen
        // when the dialog was confirmed.
        val position = bean.data?.position
        val dataIds = bean.data?.dataIds
        StringUtils.showToast(this,"删除成功")
        removeDeletedItems(position, dataIds)
    }

    private fun onRefresh() {
        listViewModel.refresh()
    }

    private fun onGenerateOrder(bean: GenerateOrderResponseBean?) {
        if (bean == null) {
            return
        }
        // Clears the repeat-click guard before any checks, so even a response that fails the msg
        // check allows a new order.
        orderState = 0
        // Only msg == 0 is handled; other values leave the cart and the cached page unchanged.
        if (bean.data?.msg != null && bean.data?.msg == 0)
        {
            val dataIds = bean.data?.dataIds
            val position = bean.data?.position
            val orderId = bean.data?.orderId
            val outOrderNo = bean.data?.orderId
            // tradeStatus 1 opens OrderResultActivity; any other status shows the order dialog
            // when both dataIds and orderId are present.
            if (bean.data?.tradeStatus != null && bean.data?.tradeStatus==1) {
                // A single id with no comma is matched against the first product of its group. For
                // example, dataIds "42", a first product with dataId "42" and productType 1 give
                // start(this, "42", 1, 1).
                if (!StringUtils.isEmpty(dataIds) && !dataIds!!.contains(",")) {
                    // A null position falls back to group 0 for this lookup only.
                    val itemData = pageResult?.items?.get(position ?: 0)
                    var product: ShoppingCartListResponseProduct? = null
                    if (itemData?.products != null && itemData.products!!.isNotEmpty()) {
                        if (dataIds == itemData.products!![0].dataId) {
                            product = itemData.products!![0]
                        }
                    }
                    if (position != null && product != null) {
                        val productType = product.productType ?: -1
                        // A matched product with a null productType becomes -1 and opens no result
                        // screen.
                        if (productType > -1) {
                            OrderResultActivity.start(this, dataIds, 1, productType)
                        }
                    } else {
                        // Reached when position is null or the single id is not the group's first
                        // product; mode 2 and type -1 are then passed.
                        OrderResultActivity.start(this, dataIds, 2, -1)
                    }
                } else {
                    OrderResultActivity.start(this, dataIds,2,-1)

                }
            }
            else{
                if(!dataIds.isNullOrBlank() && !orderId.isNullOrBlank())
                {
                    AppUtils.showOrderDialog(this, orderId, false)
                }
            }
            // On every msg == 0 response, the ordered products are removed from the cached cart as
            // if deleted.
            removeDeletedItems(position, dataIds)
        }
    }

    private fun onOrderError(msg: String?) {
        if (msg == null) {
            return
        }
        // Resets the click guard, shows the server message and reloads the cart so that the shown
        // state matches the server.
        orderState = 0
        StringUtils.showToast(this,msg)
        listViewModel.refresh()
    }

    private fun onCourseDetail(bean: TrainLessonDetailResponseBean?) {
        if (bean == null) {
            return
        }
        // Opens the course description for the course id carried inside the detail response.
        OpenCourseDescActivity.start(this, bean.data.course.id)
    }

    private fun onEnrollStatus(bean: ProjectEnrollIndexhandleResponseBean?) {
        if (bean == null) {
            return
        }
        // Only types 6 and 7 show a message; other types do nothing.
        when (bean.data.type) {
            6 -> {
                StringUtils.showToast(this, this.getString(R.string.item_delete))
            }
            7 -> {
                //直接进行提示
                StringUtils.showToast(this, this.getString(R.string.project_under_carriage))
            }
        }
    }

    @Suppress("unused")
    private fun onEmptyResult2(message: String?) {
        //不做处理
    }

    @Suppress("unused")
    private fun onEmptyResult3(message: String?) {
        //不做处理
    }
}
