/*
 * Shows an order or pre-order share page from the server in a WebView, and lets the user download
 * an Excel export from it and share the saved file. initView reads the order id and type from the
 * launching intent, and afterViewInit uses them with the stored host, auth token and role to build
 * and load the page URL. When the page goes to a share-excel link, download starts a background
 * task that streams the file to external storage. On success the task stores the path in mPath and
 * shows the footer, whose button passes mPath to share.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.core.global.CoreConst;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.widget.dialog.LoadingDialog;
import com.brivofen.global.KFTApplication;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.dialog.MyDialog;
import com.brivofen.zhaohuo.enums.PurType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class WebActivity extends TitleBaseActivity {

    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.rl_footer)
    RelativeLayout footer;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.btn)
    TextView btn;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Order id from the orderId extra, 0 when absent, and sent in the page URL as id.
     */
    private long mOrderId;
    /**
     * Compared with PurType.ORDER's value to choose order or preorder for both the title and the
     * URL; it is 0 when the extra is absent.
     */
    private int mPurType;
    /**
     * Progress views updated by the download task, which checks each one for null before using it.
     */
    private ProgressBar progressBar2;
    private TextView tvProgress;
    private MyDialog dialog;
    /**
     * Absolute path of the last downloaded file; while it is empty or null, share does nothing.
     */
    private String mPath;


    /**
     * Takes two strings, the destination path and then the source URL, and returns the written
     * file, or null if any I/O error occurs.
     */
    private class DownFileAsyncTask extends AsyncTask<String, Integer, File> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected File doInBackground(String... strings) {
            File file;
            try {
                // Creates the missing parent directories and an empty file if needed; if the file
                // already exists, the output stream below overwrites it.
                file = new File(strings[0]);//strings[0]为目标文件路径
                if (!file.exists()) {//如果目标文件所在的目录不存在，则创建父目录
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }
                //下载函数
                byte[] data = new byte[2048];
                URL url = new URL(strings[1]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10 * 1000);//设置10秒的链接超时
                conn.connect();
                BufferedInputStream bi = new BufferedInputStream(conn.getInputStream());
                FileOutputStream writer = new FileOutputStream(file.getAbsoluteFile());
                long total = 0L;
                // Content length from the response header, used as the denominator for the percent
                // progress.
                long fileSize = conn.getContentLength();

                while (true) {
                    int size = bi.read(data);
                    if (size == -1) {
                        break;
                    }
                    total += size;
                    writer.write(data, 0, size);
                    // Percent of bytes written so far: with fileSize 10000, after two 2048-byte
                    // reads total is 4096, and 100*4096/10000 gives 40.
                    publishProgress((int)(100 * total / fileSize));
                }
                writer.close();
                bi.close();
                conn.disconnect();

                return file;
            } catch (IOException e) {
                Log.e("ME", e.getMessage());
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int num = values[0];
            // Zero is skipped, so early reads that round down to 0 percent leave the views
            // unchanged.
            if (num > 0) {
                if (progressBar2 != null)
                    progressBar2.setProgress(num);
                if (tvProgress != null)
                    tvProgress.setText(num + "%");
            }
        }

        @Override
        protected void onPostExecute(File f) {
            super.onPostExecute(f);

            // Runs on the main thread and closes the loading dialog opened by download, whether or
            // not the download succeeded.
            LoadingDialog.dismiss();

            if (dialog != null) {
                dialog.dialogDismiss();
            }

            // Only a successful download records mPath, shows it in tv and reveals the footer with
            // the share button.
            if (f != null) {
                mPath = f.getAbsolutePath();
                tv.setText(getString(R.string.saved) + ":" + mPath);
                ToastUtil.getInstance().showToast(mActivity, getString(R.string.saved) + "\n" + mPath);
                footer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Names the file share_ plus a 14-digit yyyyMMddHHmmss timestamp and an .xlsx suffix, under
     * Downloads/share at the external storage root, so two downloads within the same second use
     * the same name.
     */
    private void download(String strUrl) {
        LoadingDialog.show(mActivity, "下载中...", true);

        String date = DateUtil.getCurDateStr("yyyyMMddHHmmss");
        String filename = "share_" + date + ".xlsx";
        String path = Environment.getExternalStorageDirectory().getAbsolutePath(); //获取根目录
        File file = new File(path + "/Downloads/share");
        // mkdirs creates every missing directory in the path; the task also creates the parent if
        // it is still missing.
        file.mkdirs();//创建文件夹，名称为share。可以同时创建多个文件夹

        String filePath = file.getAbsolutePath() + "/" + filename;
        DownFileAsyncTask downFileAsyncTask = new DownFileAsyncTask();
        Log.e("DOWN", "down url:" + strUrl);
        // Argument order matters: doInBackground reads the file path at index 0 and the URL at
        // index 1.
        downFileAsyncTask.execute(filePath, strUrl);
    }

    /**
     * Offers the file at path through the system chooser; it returns early when mPath is empty and
     * does nothing if the file no longer exists.
     */
    private void share(String path) {
        if (StringUtils.isEmpty(mPath)) {
            return;
        }
        File shareFile = new File(path);
        if (shareFile.exists()) {
            Uri uri;
            // From API 24, passing a file URI to another app throws FileUriExposedException, so a
            // content URI from the FileProvider registered as the package name plus .fileProvider
            // is used instead.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", shareFile);
            } else {
                uri = Uri.fromFile(shareFile);
            }
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The wildcard MIME type lets any app that accepts a sent stream appear in the
            // chooser.
            shareIntent.setType("*/*");
            Intent chooser = Intent.createChooser(shareIntent, "分享到");
            // Request code 1001 identifies this chooser launch in any result callback.
            startActivityForResult(chooser, 1001);
        }
    }

    @Override
    protected void afterViewInit() {
        // The back control steps back through the WebView history first and hides the print-page
        // actions again; it closes the activity only when there is no history left.
        mLeft.setOnClickListener(view -> {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                ivRight.setVisibility(View.INVISIBLE);
                tvCopy.setVisibility(View.GONE);
            } else {
                terminate(null);
            }
        });

        ivRight.setOnClickListener(view -> {
            terminate(null);
        });

        // Stays hidden until a page whose URL contains appprint finishes loading.
        ivRight.setVisibility(View.INVISIBLE);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(true);//设置是否能够通过手势缩放，默认为true
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件，默认为false
        webSettings.setJavaScriptEnabled(true);//启用JavaScript
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        webSettings.setUseWideViewPort(true);//设置Webview推荐使用的窗口，也就是将HTML的头部的Meta的Viewport属性的值。如果HTML的Meta没有对Viewport添加属性，则setUseWideViewPort方法不起作用。一般都设置为true

        webSettings.setDomStorageEnabled(true);//启用DOM存储
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据

        SharePreferenceUtils prefs = KFTApplication.getInstance().getGlobalPrefs();
        String token = prefs.getString(CoreConst.PREFS_AUTH_TOKEN, "");
        String role = prefs.getString("role", "");
        // The role match ignores case, so boss or ADMIN also count.
        boolean isAdmin = role.equalsIgnoreCase("Boss") || role.equalsIgnoreCase("Admin");

        // Any purType other than ORDER's value gives preorder.
        String type = mPurType == PurType.ORDER.getValue() ? "order" : "preorder";
        String url = "https://" + prefs.getString("host", "") + "/#/appshare"
                + "?isAdmin=" + isAdmin
                + "&businessId=" + KFTApplication.getInstance().getBusinessId()
                + "&type=" + type
                + "&id=" + mOrderId
                + "&token=" + token;

        HashMap<String, String> header = new HashMap<>();
        // The token goes both in this header on the first request and in the query string above.
        header.put("X-Auth-Token", token);

        mWebView.loadUrl(url, header);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the print page shows the close icon and the copy button, and the copy
                // handler copies the URL of that finished page.
                if (url.contains("appprint")) {
                    ivRight.setVisibility(View.VISIBLE);
                    tvCopy.setVisibility(View.VISIBLE);
                    tvCopy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showToast("已复制到黏贴版");
                            UIHelper.copy(mActivity, url);
                        }
                    });
                }
                // The progress bar is hidden after any page finishes, and later navigations do not
                // show it again.
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A share-excel link starts a download of that URL, and returning false still lets
                // the WebView load the URL itself.
                if (url.contains("share-excel")) {
                    download(url);

                    return false;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Shares the most recent download; mPath is set only when a download succeeds.
        btn.setOnClickListener(view -> {
            share(mPath);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public int getTitleId() {
        return R.string.share;
    }

    @Override
    protected void initView() {
        super.initView();

        // Extras must be read here, before afterViewInit uses mOrderId and mPurType to build the
        // URL.
        Intent intent = getIntent();
        if (intent != null) {
            mOrderId = intent.getLongExtra("orderId", 0);
            mPurType = intent.getIntExtra("purType", 0);
        }

        mTitle.setText(mPurType == PurType.ORDER.getValue() ? "订单分享" : "预单分享");
    }
}
