/*
 * Shows a PDF in a swipeable pager, using a copy saved earlier when there is one and downloading
 * the file otherwise. loadFile looks for a stored path under "pdf" plus the intent's "id". On a
 * hit it builds a PDFViewPager at once; on a miss a RemotePDFViewPager downloads the intent's
 * "url" and reports back through the DownloadFile.Listener methods. onSuccess installs the
 * adapter, places the pager in root and saves the downloaded path under the same key, so the next
 * open with that id skips the download. addPageSizeListener keeps the "current/total" page label
 * up to date.
 */
package com.ralsanex.esf.customer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.SharedPreferenceUtil;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class PdfPreviewActivity extends TitleActivity implements DownloadFile.Listener {
    /**
     * Set only when the download path is taken; it stays null when a saved copy is used.
     */
    private RemotePDFViewPager remotePDFViewPager;
    private PDFPagerAdapter adapter;
    private RelativeLayout root;
    private ProgressBar progressBar;
    private TextView pageTv;
    private String fileId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_pdf_preview);
        root = (RelativeLayout) findViewById(R.id.remote_pdf_root);
        progressBar = (ProgressBar) findViewById(R.id.remote_pdf_pb);
        pageTv = (TextView) findViewById(R.id.remote_pdf_page_tv);
        fileId = getIntent().getStringExtra("id");
        setTitle(getIntent().getStringExtra("title"));
        loadFile();
    }

    protected void loadFile() {
        String remotePDFUrl = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(fileId)) {
            // The key is "pdf" followed by the id, so id "42" reads the key "pdf42".
            String pdfPath = SharedPreferenceUtil.getString(this, "pdf" + fileId);
            if (!TextUtils.isEmpty(pdfPath)) {
                PDFViewPager pdfViewPager = new PDFViewPager(this, pdfPath);
                adapter = (PDFPagerAdapter) pdfViewPager.getAdapter();
                updateLayout(pdfViewPager);
                addPageSizeListener(pdfViewPager);
                return;
            }
        }
        // If there is neither a saved path nor a url, no pager is created and nothing is shown.
        if (remotePDFUrl != null && !TextUtils.isEmpty(remotePDFUrl))
            remotePDFViewPager = new RemotePDFViewPager(this, remotePDFUrl, this);
    }

    protected void addPageSizeListener(ViewPager viewPager) {
        int count = 0;
        if (viewPager.getAdapter() != null) {
            count = viewPager.getAdapter().getCount();
        }
        // The total is read once, when the listener is added, and the label does not follow later
        // changes to the count.
        final int allCount = count;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The position starts at zero, so one is added: position 2 of 5 pages shows "3/5".
                pageTv.setText((position + 1) + "/" + allCount);
            }
        });
        if (count > 0) {
            // The label is preset to the first page only when the document has at least one page.
            pageTv.setText("1/" + count);
        }
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        progressBar.setVisibility(View.GONE);
        // The adapter is built from the file name taken from the URL, not from destinationPath.
        adapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(adapter);
        updateLayout(remotePDFViewPager);
        addPageSizeListener(remotePDFViewPager);
        if (!TextUtils.isEmpty(fileId)) {
            SharedPreferenceUtil.saveString(this, "pdf" + fileId, destinationPath);
        }
    }

    public void updateLayout(View view) {
        // Clears the root's current children so that only the pager fills it.
        root.removeAllViewsInLayout();
        root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onFailure(Exception e) {
        // Closing the failure dialog finishes the activity, since there is nothing to show.
        alertUtils.showDialog("加载失败", (di, i) -> finish());
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        progressBar.setVisibility(View.VISIBLE);
        // Converts progress to a percentage: 300 of 1200 bytes gives 0.25 times 100, which is 25.
        progressBar.setProgress((int) ((double) progress / total * 100));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is set in onSuccess or when the file came from the cache, so it stays null when
        // the download failed.
        if (adapter != null)
            adapter.close();
    }
}
