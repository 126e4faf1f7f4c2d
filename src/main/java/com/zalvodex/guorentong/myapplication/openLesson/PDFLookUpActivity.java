/*
 * Displays a PDF from a URL passed in the launching intent; the library's remote viewer fetches
 * the file and reports back through the DownloadFile.Listener callbacks implemented here. onCreate
 * reads the URL, binds the title bar, and either shows the empty view for a missing URL or builds
 * the remote viewer. On success the file is wrapped in a pager adapter and the viewer is placed
 * into pdfRoot; on failure only a toast is shown.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

import app.util.StringUtils;

public class PDFLookUpActivity extends BaseActivity implements DownloadFile.Listener {

    public RemotePDFViewPager remotePdfViewPager;

    public PDFPagerAdapter pdfAdapter;

    public static final String TAG = PDFLookUpActivity.class.getSimpleName();

    public PDFViewPager pdfViewPager;

    public ProgressBar progressBar;

    public RelativeLayout pdfRoot;

    public RelativeLayout headerView;

    public RelativeLayout emptyView;

    public String pdfUrl;

    public TextView emptyDetailText;

    public TextView titleView;

    public LinearLayout backLayout;

    public RelativeLayout topBar;

    /**
     * The URL travels under the documentUrl key that onCreate reads; Events carries the title
     * string resource id.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, PDFLookUpActivity.class);
        intent.putExtra("Events", R.string.document_detail);
        intent.putExtra("documentUrl", url);
        context.startActivity(intent);
    }

    private void initView(){
        topBar = (RelativeLayout) findViewById(R.id.html5_currency_top);
        headerView = (RelativeLayout) findViewById(R.id.header_title_view);
        titleView = (TextView) findViewById(R.id.title_name);
        backLayout = (LinearLayout) findViewById(R.id.title_back);

        pdfRoot = (RelativeLayout) findViewById(R.id.rl_remote_pdf_root);
        pdfViewPager = (PDFViewPager) findViewById(R.id.pdfViewPager);
        progressBar = (ProgressBar) findViewById(R.id.pb_bar);
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyDetailText = (TextView) findViewById(R.id.tv_empty_detail);

        // Pushes the top bar down by the status bar height so it is not drawn under it; the cast
        // requires the bar's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams rLParams = (RelativeLayout.LayoutParams)topBar.getLayoutParams();
        rLParams.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        topBar.setLayoutParams(rLParams);
        titleView.setText(getString(R.string.document_detail));
        backLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                PDFLookUpActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    private void initPdfViewer() {

        // This activity is registered as the download listener, so the result arrives in onSuccess
        // or onFailure.
        remotePdfViewPager =
                new RemotePDFViewPager(PDFLookUpActivity.this, pdfUrl, this);

        // Given the same id as the pager view declared in the layout.
        remotePdfViewPager.setId(R.id.pdfViewPager);
    }

    private void addPdfViewToLayout() {
        // Clears pdfRoot before adding the remote viewer, so the new pager is its only child and
        // fills its width.
        pdfRoot.removeAllViewsInLayout();
        pdfRoot.addView(remotePdfViewPager,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pdfUrl = getIntent().getStringExtra("documentUrl");
        initView();
        // A null or empty URL shows the empty view and no viewer is built.
        if (pdfUrl == null || pdfUrl.isEmpty()) {
            //page nodata
            emptyView.setVisibility(View.VISIBLE);
            pdfRoot.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            pdfRoot.setVisibility(View.VISIBLE);
           initPdfViewer();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdflook_up;
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        progressBar.setVisibility(View.GONE);

         pdfAdapter =
                new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));

        remotePdfViewPager.setAdapter(pdfAdapter);

        addPdfViewToLayout();
    }

    @Override
    public void onFailure(Exception e) {
        // On failure the spinner is hidden and a toast shown; the empty view stays hidden.
        progressBar.setVisibility(View.GONE);
        StringUtils.showToast(this, getString(R.string.doc_loading_error));
    }

    @Override
    public void onProgressUpdate(int progress, int total) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pdfAdapter != null) {
            pdfAdapter.close();
        }
    }
}
