/*
 * One page of the party-fee screen: the party-fee records of one pay state (1 to pay, 2 paid,
 * 3 owed) for the selected year. The year comes with the sticky EventMessage 11 the party-fee
 * screen posts; a record's pay button first asks the server whether it may be paid now and then
 * opens the payment screen with the order the server gives.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.PartyFeeListResponseData
import com.zalvodex.guorentong.myapplication.mine.party.viewmodel.PartyFeeCheckViewModel
import com.zalvodex.guorentong.myapplication.mine.party.viewmodel.PartyFeeListViewModel
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

/**
 * BindEventBus goes with the Subscribe method onEvent below, through which the fragment hears of
 * year changes.
 */
@BindEventBus
class PartyFeeListFragment : CommonBaseFragment() {

    companion object {
        /**
         * type is the pay state (1, 2 or 3) and year is the year to list; both are kept in the
         * arguments and read back in initView.
         */
        fun newInstance(type: Int, year: Int): PartyFeeListFragment {
            val fragment = PartyFeeListFragment()
            fragment.arguments = Bundle().apply {
                putInt("type", type)
                putInt("year", year)
            }
            return fragment
        }
    }

    /**
     * Scoped to this fragment, so each pager page has its own list request and its own pay check.
     */
    private val listViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PartyFeeListViewModel::class.java)
    }
    private val checkViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PartyFeeCheckViewModel::class.java)
    }
    private lateinit var srv: SwipeRecyclerView
    private lateinit var mAdapter: PartyFeeListAdapter
    private var type = 1
    private var year = Calendar.getInstance().get(Calendar.YEAR)

    override fun getContentLayoutId(): Int = R.layout.fragment_party_fee_list

    override fun initView() {
        // Missing arguments keep the defaults: type 1 and the current calendar year already set in
        // the field.
        type = arguments?.getInt("type", 1) ?: 1
        year = arguments?.getInt("year", year) ?: year
        srv = requireView().findViewById(R.id.srvPartyFee)
        mAdapter = PartyFeeListAdapter(requireContext(), mutableListOf())
        srv.adapter = mAdapter
    }

    override fun initListener() {
        srv.setOnSwipeRefreshListener { loadList() }
        mAdapter.setOnItemClickListener(object : PartyFeeListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: PartyFeeListResponseData?) {
                // A record without an id does nothing; otherwise the server is asked whether it
                // may be paid, and the answer comes back through the check result observed in
                // initData.
                val id = data?.id ?: return
                checkViewModel.requestPartyFeeCheck(id, ApiUrls.getInstance().payPartyFeeCheckUrl(requireContext()))
            }
        })
    }

    override fun initData() {
        listViewModel.uiState.observeStates(viewLifecycleOwner, this)
        listViewModel.getListResult().observe(viewLifecycleOwner) {
            it ?: return@observe
            // Every delivered page stops the refresh spinner before the view model puts it into
            // srv; a null value is skipped.
            srv.isRefreshing = false
            listViewModel.showListData(srv, it)
        }
        // On failure only the spinner stops here; this observer does not display the message value
        // itself.
        listViewModel.getErrorMessage().observe(viewLifecycleOwner) { srv.isRefreshing = false }
        checkViewModel.uiState.observeStates(viewLifecycleOwner, this)
        checkViewModel.getCheckResult().observe(viewLifecycleOwner) {
            // The payment screen opens only when the check returns an order id, which is passed
            // under the key orderID.
            val orderId = it?.data?.orderId ?: return@observe
            startActivity(Intent(requireContext(), WXPayEntryActivity::class.java).putExtra("orderID", orderId))
        }
        loadList()
    }

    private fun loadList() {
        // Refresh, retry and year changes all go through here, sending the year as text with the
        // current type.
        listViewModel.loadFirstPage(ApiUrls.getInstance().payPartyFeeListUrl(requireContext()), year.toString(), type)
    }

    override fun onRetry() {
        loadList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: EventMessage<Int>) {
        if (event.eventType != 11) return
        val selected = event.data ?: return
        // Event type 11 carries the selected year, and -1 is ignored. A sticky event can arrive as
        // soon as the fragment subscribes; if srv is not set yet, the event is dropped and the
        // year from the arguments stays.
        if (selected == -1 || !::srv.isInitialized) return
        year = selected
        loadList()
    }
}
