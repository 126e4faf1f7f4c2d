/*
 * Shows a paged, filterable list of study-enrollment items in srv, with data coming from a view
 * model. Each onStart reloads the list using the current name and year filters, and onStop cancels
 * any request in flight. The title-bar filter view opens the filter screen, which reports back
 * through result code 9 with new filters. Tapping an item opens its project description and clears
 * the filters first.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ChooseStudyEnrollResponseBean
import com.zalvodex.guorentong.myapplication.bean.ChooseStudyEnrollResponseData
import com.zalvodex.guorentong.myapplication.mine.adapter.ChooseStudyEnrollAdapter
import com.zalvodex.guorentong.myapplication.mine.viewmodel.ChooseStudyEnrollListViewModel
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import kotlinx.android.synthetic.main.activity_choose_study_enroll.*

class ChooseStudyEnrollListActivity : CommonBaseActivity() {

  // Created in initView; initListeners depends on it already being assigned.
  private lateinit var adapter: ChooseStudyEnrollAdapter

  // Built on first use; the ViewModelProvider keeps the same instance across configuration
  // changes.
  private val viewModel by lazy {
    ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
      .get(ChooseStudyEnrollListViewModel::class.java)
  }

  // Null means no name or year filter; these are passed to the filter screen and to every refresh.
  private var searchName: String? = null
  private var searchYear: Int? = null

  companion object {
    fun start(mContext: Context) {
      Intent(mContext, ChooseStudyEnrollListActivity::class.java).apply {
        mContext.startActivity(this)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_choose_study_enroll)
  }

  override fun initView() {
    val title = resources.getString(R.string.choose_study_enroll)
    val inflater = LayoutInflater.from(this)
    showTitleLayout(title,
      showLine = false,
      rightView = inflater.inflate(R.layout.filter_click_view, null),
      rightAction = {
        ChooseFilterActivity.start(this, searchName, searchYear)
      })

    // Starts empty; rows arrive later through viewModel.bindPage.
    adapter = ChooseStudyEnrollAdapter(this, mutableListOf())
    srv.adapter = adapter
    // The divider is 1dp tall with 15dp margins on both sides, and it is also drawn after the last
    // row.
    val decoration = LinearItemDecoration(this)
      .setColor(resources.getColor(R.color.color_eeeeee))
      .setDividerHeight(resources.getDimensionPixelSize(R.dimen.dp_1))

    decoration.setMargin(
      resources.getDimensionPixelSize(R.dimen.dp_15),
      resources.getDimensionPixelSize(R.dimen.dp_15)
    )
    decoration.setShowLastDivider(true)
    srv.addItemDecoration(decoration)

    srv.setOnSwipeRefreshListener {
      onRefresh()
    }
  }

  override fun initData() {
    // The error observer resets the spinner and shows the error footer, while the result observer
    // hands the page to the view model.
    viewModel.uiState.observeStates(this, this)
    viewModel.getResult().observe(this, Observer { onListLoaded(it) })
    viewModel.getErrorMessage().observe(this, Observer { onListError(it) })
  }

  private fun onListError(msg: String?) {
    srv.isRefreshing = false
    // 3: footer shows the load error state
    adapter.setFooterState(3)
  }

  // A null result is ignored, which leaves the refresh indicator as it was.
  private fun onListLoaded(data: ChooseStudyEnrollResponseBean?) {
    data?.let {
      srv.isRefreshing = false
      viewModel.bindPage(srv, it)
    }
  }

  private fun onRefresh() {
    viewModel.retry()
  }

  private fun onLoadMore() {
    viewModel.loadMore()
  }

  // This refresh passes no filter arguments.
  override fun loadOrderDetail() {
    super.loadOrderDetail()
    val listUrl = ApiUrls.getInstance().getChooseStudyEnrollListUrl(this)
    viewModel.refresh(listUrl)
  }

  override fun initListeners() {
    adapter.setOnItemClickListener(object : ChooseStudyEnrollAdapter.OnItemClickListener {
      override fun onItemClick(view: View?, data: ChooseStudyEnrollResponseData?, position: Int) {
        // A row with no data or no projectId does nothing.
        if (null == data) return

        data.projectId?.let {
          // Clearing the filters here means the onStart that runs when the user comes back loads
          // the unfiltered list.
          searchName = null
          searchYear = null

          ChooseProjectDescActivity.start(this@ChooseStudyEnrollListActivity,
            it)
        }
      }
    })

    // offset and totalCount go unused, because the view model tracks paging itself.
    srv.setOnLoadMoreListener { offset, totalCount -> onLoadMore() }
  }

  // Reloads every time the screen becomes visible again, including after returning from the filter
  // or detail screens.
  override fun onStart() {
    super.onStart()
    val listUrl = ApiUrls.getInstance().getChooseStudyEnrollListUrl(this)
    viewModel.refresh(listUrl, filter = searchName, filterId = searchYear)
  }

  override fun onStop() {
    super.onStop()
    viewModel.disposables.clear()
  }


  // Only resultCode is checked, and requestCode is ignored.
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    when (resultCode) {
      // filter result
      9 -> {
        data?.let {
          searchName = it.getStringExtra("searchName")
          // -1 marks a missing year; for example, a missing extra gives -1, which becomes null,
          // while 3 is kept as 3.
          val year = it.getIntExtra("searchYear", -1)
          if (-1 == year) this.searchYear = null
          else this.searchYear = year

          val listUrl = ApiUrls.getInstance().getChooseStudyEnrollListUrl(this)
          // onStart has already refreshed with the old filters before this runs, so this second
          // refresh applies the new ones.
          viewModel.refresh(listUrl, searchName, searchYear)
        }
      }
      // The stored filters are not cleared, so the next onStart applies them again.
      11 -> {
        val listUrl = ApiUrls.getInstance().getChooseStudyEnrollListUrl(this)
        viewModel.refresh(listUrl)
      }
    }
  }

}
