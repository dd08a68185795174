/*
 * Runs one form screen for entering or editing an item. It fills fields, shows pickers, takes
 * photos and gallery images, keeps a list of colours, shows extra attributes, and records voice
 * dictation into the title. The int extra "fromType" read in initView picks the mode, and
 * afterViewInit then shapes the buttons and fills the form to suit it. Local records go through
 * save into DaoHelper. Backend work runs through updateProduct, uploadImages and uploadGoods on an
 * io-scheduled Observable. Those methods share mErrData, mUploadResult and resDataSaveGoods
 * between the inner and outer subscribers, and these fields carry success or failure back to the
 * UI thread.
 */
package com.brivofen.zhaohuo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.cloud.util.ResourceUtil;
import com.brivofen.api.FileUploader;
import com.brivofen.api.KftBackendApi;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.JumpPermissionManagement;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NetUtil;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.PathUtil;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.widget.SwitchView;
import com.brivofen.dao.DBHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.dao.ExtraField;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTApplication;
import com.brivofen.msc.util.RecognizerResultParser;
import com.brivofen.tbl.Goods;
import com.brivofen.tbl.Product;
import com.brivofen.widget.AnimVoiceImageView;
import com.brivofen.zhaohuo.adapter.ColorAdapter;
import com.brivofen.zhaohuo.adapter.GoodExtrasAdapter;
import com.brivofen.zhaohuo.adapter.ImagesAdapter;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.ColorBean;
import com.brivofen.zhaohuo.bean.CompanyInfo;
import com.brivofen.zhaohuo.bean.TagInfo;
import com.brivofen.zhaohuo.dialog.MyDialog;
import com.brivofen.zhaohuo.dialog.PopWindow;
import com.brivofen.zhaohuo.utils.ZipHelper;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.scan.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class ProductActivity0 extends TitleBaseActivity {
	/**
	 * Request codes for startActivityForResult, matched by requestCode in onActivityResult.
	 * REQ_CAMERA and PER_RECORD_AUDIO are permission request codes instead, and they come back
	 * through onRequestPermissionsResult. PER_RECORD_AUDIO and REQ_CATEGORY share the value 2, but
	 * they never meet because they arrive through different callbacks.
	 */
	private final int REQ_SUPPLIER = 1;
	private final int REQ_CATEGORY = 2;
	private final int REQ_TAGS = 3;
	private final int REQ_PCLASS = 4;
	private final int REQ_SETTINGS = 5;
	private final int REQ_CODE_SCAN = 6;
	private final int REQ_CAMERA = 1001;
	/**
	 * The image grid is launched with this code, but its result is picked up in onActivityResult
	 * by resultCode 1004, not by this request code.
	 */
	private final int REQ_IMAGES = 1002;
	private final int REQ_IMAGE_CAPTURE = 1003;
	private final int PER_RECORD_AUDIO = 2;

	@BindView(R.id.tv_supplier_prefix)
	TextView tvSupplierPrefix;
	@BindView(R.id.tv_pro_title)
	TextView tvProTitle;
	@BindView(R.id.et_pro_title)
	EditText etProTitle;
	@BindView(R.id.iv_voice)
	ImageView ivVoice;
	@BindView(R.id.tv_pro_number)
	TextView tvProNumber;
	@BindView(R.id.et_pro_number)
	EditText etProNumber;
	@BindView(R.id.et_factoryProductNumber)
	EditText etFactoryProductNumber;
	@BindView(R.id.tv_supplier)
	TextView tvSupplier;
	@BindView(R.id.rl_supplier)
	RelativeLayout rlSupplier;
	@BindView(R.id.et_unitPrice)
	EditText etUnitPrice;
	@BindView(R.id.tv_category)
	TextView tvCategory;
	@BindView(R.id.et_taxPrice)
	EditText etTaxPrice;
	@BindView(R.id.tv_pclass)
	TextView tvPclass;
	@BindView(R.id.et_packingBox)
	EditText etPackingBox;
	@BindView(R.id.et_packingBag)
	EditText etPackingBag;
	@BindView(R.id.et_boxVolume)
	EditText etBoxVolume;
	@BindView(R.id.et_boxWeight)
	EditText etBoxWeight;
	@BindView(R.id.switch_recommended)
	SwitchView switchRecommended;
	@BindView(R.id.iv_play)
	AnimVoiceImageView ivPlay;
	@BindView(R.id.tv_voice)
	TextView tvVoice;
	@BindView(R.id.rl_audio)
	RelativeLayout rlAudio;
	@BindView(R.id.tv_label)
	TextView tvTag;
	@BindView(R.id.rl_label)
	RelativeLayout rlLabel;
	@BindView(R.id.swipe_openExtras)
	SwitchView switchOpenExtras;
	@BindView(R.id.rv_attr)
	RecyclerView rvAttr;
	@BindView(R.id.et_memo)
	EditText etMemo;
	@BindView(R.id.rv_image)
	RecyclerView rvImage;
	@BindView(R.id.rv_colors)
	RecyclerView rvColors;
	@BindView(R.id.tv_currencyName)
	TextView tvCurrencyName;
	@BindView(R.id.tv_currencyName1)
	TextView tvCurrencyName1;
	@BindView(R.id.btn_find)
	Button btnFind;
	@BindView(R.id.btn_findSame)
	Button btnFindSame;
	@BindView(R.id.btn_submit)
	Button btnSubmit;

	/**
	 * Player for the recorded voice file. Each setVoice call that finds an existing file replaces
	 * it with a new one.
	 */
	private MediaPlayer mp;

	private static String TAG = "IatDemo";
	// 语音听写对象
	private SpeechRecognizer mIat;
	// 语音听写UI
	private RecognizerDialog mIatDialog;
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

	int ret = 0;

	/**
	 * Pixel width ceiling for the voice duration bubble. initView sets it to the screen width
	 * minus 55dp, and getVoiceWidth scales against it.
	 */
	private int mVoiceMaxWidth;
	/**
	 * Backend product being edited in the product modes. It comes from intent extras, the local DB
	 * or getProduct, and updateProduct writes the form into it.
	 */
	private Product mProduct;
	/**
	 * Local goods record being edited. It is null for a fresh entry; find creates one, and save
	 * with clear=true sets it back to null so the next entry starts a new record.
	 */
	private Goods mGoods;
	/**
	 * EditText that receives dictated text. The voice button sets it to etProTitle before
	 * recognition can start, and both listeners append to it.
	 */
	private EditText mResultText;
	private Toast mToast;
	private SharedPreferences mSharedPreferences;
	/**
	 * Path of the wav file the recognizer writes. setParam and resetAudioPath assign it, and save
	 * attaches it to the goods only if the file exists.
	 */
	private String mAudioPath;
	private String mEngineType = SpeechConstant.TYPE_CLOUD;
	/**
	 * Values of the "fromType" intent extra. A missing extra reads as 0, so the screen defaults to
	 * FROM_TYPE_FIND.
	 */
	public static final int FROM_TYPE_FIND = 0;
	public static final int FROM_TYPE_GOODS = 1;
	public static final int FROM_TYPE_PRODUCT = 2;
	public static final int FROM_TYPE_PLACE_ORDER = 3;
	public static final int FROM_TYPE_EDIT_PRODUCT = 4;
	private int mFromType;
	private ImagesAdapter imagesAdapter;
	private GoodExtrasAdapter extrasAdapter;
	/**
	 * Ids picked through the lookup screens or loaded from a record; 0 means nothing picked. Both
	 * save and updateProduct refuse to continue while mSupplierId is not positive.
	 */
	private long mSupplierId;
	private long mCategoryId;
	private long mPclassId;
	private long mCurrencyId;
	private String mCurrencyName;
	private List<String> mTagNames;
	private long mProductId;
	private long mPurchaseOrderId;
	private boolean mNeedResult;
	/**
	 * Image infos returned by the most recent upload in uploadImages, which is also the value its
	 * map step returns.
	 */
	private List<ImageInfo> mUploadImageInfos;
	/**
	 * Upload outcome set by the inner upload subscribers. uploadGoods stops before saving the
	 * product when it is false.
	 */
	private boolean mUploadResult;
	/**
	 * Set by the close dialog's save button so that save, in find mode, closes the screen after
	 * storing instead of staying open for the next entry.
	 */
	private boolean mCloseAfterSaved;
	private List<ExtraField> mExtraFields;
	private ColorAdapter mColorAdapter;
	/**
	 * Adapter position of the add tile last tapped. Picked, captured and uploaded images are
	 * inserted at this position.
	 */
	private int mClickPosition;
	private SharePreferenceUtils prefs;
	/**
	 * Camera output file. selectAlbum creates it before launching the camera, and the
	 * REQ_IMAGE_CAPTURE branch of onActivityResult reads it back.
	 */
	private File tempFile;
	private PopWindow mPopWindow;
	/**
	 * Response of saveProduct inside uploadGoods. The map step returns it so the outer subscriber
	 * can check its error code.
	 */
	private ResData<Product> resDataSaveGoods;

	private String initProNumber = "";
	/**
	 * Number prefix of the currently chosen supplier, taken from the supplier picker result and
	 * used by generateProNumber.
	 */
	private String mProductPrefix = "";
	/**
	 * 前一个，用于切换供应商，更新货号前缀
	 */
	private String mProductPrefixPrev = "";
	/**
	 * Created on first use for the delayed focus requests in the colour list.
	 */
	private Handler mHandler;
	/**
	 * One listener is passed to both the recognizer and the dialog in initMsc. Each init callback
	 * shows a toast for a non-success code, then opens the dictation dialog with freshly applied
	 * parameters whatever the code was.
	 */
	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.e(TAG,"SpeechRecognizer init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				showToast("初始化失败，错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
			}
			startRecord(true);
		}
	};


	/**
	 * Builds the local-engine resource string as two asset resource paths joined by ";". setParam
	 * uses it only when mEngineType equals TYPE_LOCAL.
	 */
	private String getResourcePath() {
		StringBuffer tempBuffer = new StringBuffer();
		// 识别通用资源
		tempBuffer.append(ResourceUtil.generateResourcePath(mActivity, ResourceUtil.RESOURCE_TYPE.assets, "iat/common.jet"));
		tempBuffer.append(";");
		tempBuffer.append(ResourceUtil.generateResourcePath(mActivity, ResourceUtil.RESOURCE_TYPE.assets, "iat/sms_16k.jet"));

		String resPath = tempBuffer.toString();
		return resPath;
	}

	private void showTip(final String str) {
		ToastUtil.getInstance().showToast(mActivity, str);
	}

	/**
	 * 参数设置
	 */
	public void setParam() {
		// 清空参数
		mIat.setParameter(SpeechConstant.PARAMS, null);

		// Reads settings from mSharedPreferences, so startAudio must assign it before the first
		// setParam call. The value "en_us" selects English and clears the accent. Any other value,
		// "mandarin" by default, becomes the accent of zh_cn.
		String lag = mSharedPreferences.getString("iat_language_preference",
				"mandarin");
		// 设置引擎
		mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
		// 设置返回结果格式
		mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

		if(mEngineType.equals(SpeechConstant.TYPE_LOCAL)){
			// 设置本地识别资源
			mIat.setParameter(ResourceUtil.ASR_RES_PATH, getResourcePath());
		}
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
			mIat.setParameter(SpeechConstant.ACCENT, null);
		} else {
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			// 设置语言区域
			mIat.setParameter(SpeechConstant.ACCENT, lag);
		}
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString("iat_vadbos_preference", "4000"));
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", "1000"));
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "0"));
		// 音频保存路径，格式为wav
		mIat.setParameter(SpeechConstant.AUDIO_FORMAT,"wav");
		// Each call picks a fresh timestamped path, so each dictation session records into its own
		// wav file, which setVoice later plays.
		mAudioPath = getAudioPath();
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, mAudioPath);
	}

	/**
	 * With showDialog true, startRecord reapplies every parameter first; with false, it reuses the
	 * parameters already set. Either way the dialog listener is attached, and that listener is
	 * what receives results and refreshes the voice row.
	 */
	private void startRecord(boolean showDialog){
		if(showDialog) {
			// 设置参数
			setParam();
		}
		mIatDialog.setListener(mRecognizerDialogListener);
		mIatDialog.show();
	}

	/**
	 * Plain recognizer callbacks, without the dialog. Results are parsed and appended to
	 * mResultText with the cursor moved to the end, and progress and errors are shown as tips.
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			showTip("当前正在说话，音量大小：" + volume);
			Log.d(TAG, "返回音频数据："+data.length);
		}

		@Override
		public void onResult(final RecognizerResult result, boolean isLast) {
			String text = RecognizerResultParser.parseIatResult(result.getResultString());
			mResultText.append(text);
			mResultText.setSelection(mResultText.length());

		}

		@Override
		public void onEndOfSpeech() {
			showTip("结束说话");
		}

		@Override
		public void onBeginOfSpeech() {
			showTip("开始说话");
		}

		@Override
		public void onError(SpeechError error) {
			showTip(error.getPlainDescription(true));
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			// Event code 20001 carries an "audio_url" string in the bundle, and this code only
			// logs it.
			if (20001 == eventType) {
				String audioUrl = obj.getString("audio_url");
				Log.d(TAG, "session id =" + audioUrl);
			}
		}
	};

	private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// onResult may be called several times in one session, with isLast marking the final
			// part. Each part is parsed and appended in turn, so the text builds up in the field.
			Log.d(TAG, "recognizer result："+results.getResultString());
			String text = RecognizerResultParser.parseIatResult(results.getResultString());
			mResultText.append(text);
			mResultText.setSelection(mResultText.length());

			// Rebuilds the voice row from the file recorded in this session. hideIfMissing is
			// false, so if the file is not written yet the row is left as it was, not hidden.
			setVoice(mAudioPath, false);
		}

		/**
		 * 识别回调错误.
		 */
		@Override
		public void onError(SpeechError error) {
			showTip(error.getPlainDescription(true));
		}

	};

	/**
	 * The first call loads the speech settings store and creates the recognizer; the init callback
	 * then opens the dialog. Later calls open the dialog straight away with the existing
	 * parameters.
	 */
	private void startAudio() {
		if (mIat == null) {
			mSharedPreferences = getSharedPreferences("com.iflytek.setting",
					MODE_PRIVATE);
			initMsc();
		} else {
			startRecord(false);
		}
	}

	private void initMsc() {
		mIat = SpeechRecognizer.createRecognizer(mActivity, mInitListener);
		mIatDialog = new RecognizerDialog(mActivity, mInitListener);
	}

	/**
	 * Called after each find and findTheSame save, so the next recording gets a new file instead
	 * of the one just attached to the saved goods. Two calls within the same second produce the
	 * same name, because the name has one-second resolution.
	 */
	private void resetAudioPath() {
		mAudioPath = getAudioPath();
		if (mIat != null) {
			mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, mAudioPath);
		}
	}

	/**
	 * 获取语音文件路径，保存在sdcard/msc/yyyyMMdd/目录下
	 */
	public String getAudioPath(){
		// Files go under external storage in /msc/ plus a yyyyMMdd folder. For example, a
		// recording started at 14:30:05 is saved as iat_143005.wav, and the return value of mkdirs
		// is ignored.
		File dir = new File(Environment.getExternalStorageDirectory() + "/msc/" + DateUtil.getCurDateStr("yyyyMMdd"));
		if(!dir.exists()){
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/iat_" + DateUtil.getCurDateStr("HHmmss")+".wav";
	}

	@Override
	protected void onDestroy() {
		// 退出时释放连接
		if (null != mIat) {
			// Releases the recognizer only if startAudio ever created it.
			mIat.cancel();
			mIat.destroy();
		}
		super.onDestroy();
	}


	/**
	 * Shows the voice row only when voicePath names an existing file. The row's delete button
	 * hides it and, for a goods record already stored (id > 0), clears the voice flag and path and
	 * writes the record back.
	 */
	private void setVoice(final String voicePath, boolean hideIfMissing) {
		if (!StringUtils.isEmpty(voicePath) && new File(voicePath).exists()) {
			findViewById(R.id.iv_del).setOnClickListener(v -> {
				rlAudio.setVisibility(View.GONE);
				if(mGoods != null && mGoods.id > 0){
					mGoods.hasVoice = false;
					mGoods.audioPath = "";
					DaoHelper.getInstance().insertOrReplace(mGoods);
				}
			});

			rlAudio.setVisibility(View.VISIBLE);

			mp = MediaPlayer.create(KFTApplication.getInstance(), Uri.parse(voicePath));
			float left = 100;
			float right = 100;
			// 100/100 gives 1.0, full volume on both channels.
			mp.setVolume(left/100,right/100);

			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					ivPlay.stopAnim();
				}
			});
			// The duration in milliseconds is truncated to whole seconds, so 3600 ms shows as
			// "3s". If reading it throws, the label shows 0s.
			long seconds = 0;
			try {
				long duration = mp.getDuration();
				seconds = TimeUnit.MILLISECONDS.toSeconds(duration);
			} catch (Exception ex) {

			}

			tvVoice.setText(seconds + "s");
			ViewGroup.LayoutParams lp = tvVoice.getLayoutParams();
			lp.width = getVoiceWidth(seconds);
			tvVoice.setLayoutParams(lp);

			tvVoice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// stop leaves a MediaPlayer in the stopped state, so prepareAsync is
						// needed before the next start can succeed. A tap while playing therefore
						// resets the player instead of pausing it.
						if (mp.isPlaying()) {
							mp.stop();
							ivPlay.stopAnim();
							mp.prepareAsync();
						} else {
							mp.start();
							ivPlay.startAnim();
						}
					} catch (Exception ex) {
						Log.e(TAG, ex.getMessage());
					}
				}
			});
		}else if(hideIfMissing) {
			rlAudio.setVisibility(View.GONE);
		}
	}

	/**
	 * Scales the bubble width by duration. 0 s gives 200, more than 5 s gives mVoiceMaxWidth, and
	 * anything in between is mVoiceMaxWidth/5*seconds with a floor of 200. The division is integer
	 * division done first: with a max of 1003, 3 s gives 200*3 = 600. With a max of 800, 1 s gives
	 * 160, which is raised to 200.
	 */
	private int getVoiceWidth(long seconds) {
		int width = 200;
		if (seconds == 0) {
			width = 200;
		} else if (seconds > 5) {
			return mVoiceMaxWidth;
		} else {
			width = (int) (mVoiceMaxWidth / 5 * seconds);
		}
		if (width < 200) {
			width = 200;
		}
		return width;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The image picker reports through resultCode 1004 whatever the request code. After this
		// block, control still falls into the requestCode checks below, where a non-OK resultCode
		// returns.
		if (resultCode == 1004) {
			//选择照片的回调
			try {
				//返回多张照片
				ArrayList<com.lzy.imagepicker.bean.ImageItem> images = (ArrayList<com.lzy.imagepicker.bean.ImageItem>) data.getSerializableExtra("extra_result_items");
				if (ListUtils.isEmpty(images)) {
					return;
				}
				// When editing a backend product, picked images are compressed and uploaded at
				// once. In the other modes, they are only added to the adapter at the tapped
				// position until a save.
				if (mFromType == FROM_TYPE_EDIT_PRODUCT) {
					uploadImages(images);
				} else {

					for (int i = 0; i < images.size(); i++) {
						com.lzy.imagepicker.bean.ImageItem mediaItem = images.get(i);
						imagesAdapter.addItem(mClickPosition, new ImageInfo(mediaItem.path));
					}
				}
			} catch (Exception ex) {
				ToastUtil.getInstance().showToast(mActivity, ex.getMessage(), true);
			}
		}
		// Handled whatever the result code is. After the settings screen, the number field is
		// filled only if it is blank; generateProNumber may itself return an empty string when
		// auto-generation is off.
		if (requestCode == REQ_SETTINGS) {
			if (!StringUtils.isEmpty(etProNumber.getText().toString())) {
				return;
			}
			etProNumber.setText(generateProNumber());
		} else {
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			if (requestCode == REQ_CODE_SCAN) {
				if (data != null) {
					String barCode = data.getStringExtra("barCode");
					if (!StringUtils.isEmpty(barCode)) {
						etProNumber.setText(barCode);
					}
				}
				return;
			}  else if (requestCode == REQ_IMAGE_CAPTURE) {
				// KFTApplication.sannerScan receives the captured file first. The image is then
				// either uploaded (edit product mode) or added locally, just as picked gallery
				// images are.
				if (tempFile != null && tempFile.exists()) {
					KFTApplication.getInstance().sannerScan(tempFile);
					ArrayList<com.lzy.imagepicker.bean.ImageItem> images = new ArrayList<>();
					images.add(new com.lzy.imagepicker.bean.ImageItem(tempFile.getAbsolutePath()));
					if (mFromType == FROM_TYPE_EDIT_PRODUCT) {
						uploadImages(images);
					} else {
						if (imagesAdapter != null) {
							imagesAdapter.addItem(mClickPosition, new ImageInfo(tempFile.getAbsolutePath()));
						}
					}
				}
				return;
			} else if (requestCode == REQ_SUPPLIER) {
				// The supplier pick also brings a currency and a number prefix. A blank currency
				// name falls back to "¥" in both currency labels.
				long id = data.getLongExtra("id", 0);
				String name = data.getStringExtra("name");
				int currencyId = data.getIntExtra("currencyId", 0);
				String currencyName = data.getStringExtra("currencyName");
				String productPrefix = data.getStringExtra("productPrefix");
				tvSupplier.setText(name);

				if(StringUtils.isEmpty(currencyName)){
					currencyName = "¥";
				}
				tvCurrencyName.setText(currencyName);
				tvCurrencyName1.setText(currencyName);
				tvCurrencyName.setVisibility(View.VISIBLE);
				tvCurrencyName1.setVisibility(View.VISIBLE);
				mCurrencyId = currencyId;
				mCurrencyName = currencyName;

				// Keeps the previous prefix and records whether the supplier actually changed,
				// before the new values overwrite the fields the number logic below compares.
				mProductPrefixPrev = mProductPrefix;
				boolean supplierChanged = mSupplierId != id;
				mSupplierId = id;
				mProductPrefix = productPrefix;
				String productNo = etProNumber.getText().toString();

				// An empty number is generated fresh. If the supplier changed and the text still
				// equals the last generated number, a new one is generated with the new prefix and
				// remembered.
				if (StringUtils.isEmpty(productNo)) {
					productNo = generateProNumber();
				} else if(supplierChanged && initProNumber.equalsIgnoreCase(productNo)){
					initProNumber = generateProNumber();
					productNo = initProNumber;
				}else {
					//有前缀，找出前缀替换掉；或直接在前面追加
					if (supplierChanged && !StringUtils.isEmpty(mProductPrefixPrev)) {
						// Swaps the old prefix for the new one. With old "AB", new "CD" and text
						// "AB2401", the result is "CD2401". replace removes every occurrence of
						// the old prefix, so "AB12AB" becomes "CD12".
						if(productNo.startsWith(mProductPrefixPrev)){
							productNo = mProductPrefix + productNo.replace(mProductPrefixPrev, "");
						}
					} else if (!StringUtils.isEmpty(mProductPrefix) && !productNo.startsWith(mProductPrefix) && initProNumber.equalsIgnoreCase(productNo)) {
						// Same supplier, and the text is still the generated number but lacks the
						// prefix: the prefix is put in front.
						productNo = mProductPrefix + productNo;
					}
				}
				etProNumber.setText(productNo);
			} else if (requestCode == REQ_CATEGORY) {
				long id = data.getLongExtra("id", 0);
				String name = data.getStringExtra("name");
				tvCategory.setText(name);
				mCategoryId = id;
				return;
			} else if (requestCode == REQ_TAGS) {
				TagInfo tagInfo = (TagInfo)data.getSerializableExtra("tagInfo");
				tvTag.setText(tagInfo.tags);
				mTagNames = tagInfo.tagNames;
				return;
			} else if (requestCode == REQ_PCLASS) {
				long id = data.getLongExtra("id", 0);
				String name = data.getStringExtra("name");
				tvPclass.setText(name);
				mPclassId = id;
				return;
			} else {
				return;
			}
		}
		// Reached only from the settings branch with a blank field and from the supplier branch;
		// it moves the cursor to the end of the number.
		etProNumber.setSelection(etProNumber.length());
	}

	private String generateProNumber() {
		String productNo = "";
		// Auto-generation is on unless the global preference turns it off. When on, the result is
		// the supplier prefix followed by a 12-digit yyMMddHHmmss stamp, so prefix "AB" gives "AB"
		// plus 12 digits; when off, the result is an empty string.
		boolean autoGenerate = prefs.getBoolean("AUTo_GENERATE_PRODUCT_NUMBER", true);
		if (autoGenerate) {
			String prefix = mProductPrefix;
			if (StringUtils.isEmpty(prefix)) {
				prefix = "";
			}
			productNo = prefix + DateUtil.getCurDateStr("yyMMddHHmmss");
		}
		return productNo;
	}

	private void selectAlbum() {
		// The popup's first action opens the gallery grid, whose result arrives with resultCode
		// 1004. The second action prepares a jpeg file and opens the camera.
		mPopWindow = new PopWindow(mActivity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
				Bundle bundle = new Bundle();
				UIHelper.jumpActivityWithBundleForResult(mActivity, ImageGridActivity.class, bundle, REQ_IMAGES);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();

				// Uses external storage when it is mounted and the app's internal files folder
				// otherwise. Photos go into a "small" subfolder, named zh_ with a yyyyMMddHHmmss
				// stamp.
				String fsDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
						Environment.getExternalStorageDirectory().getPath() :
						mActivity.getFilesDir().getAbsolutePath();

				File fileDir = new File(fsDir + "/small");
				if (!fileDir.exists())
					fileDir.mkdirs();
				tempFile = new File(fileDir, "zh_" + DateUtil.getCurDateStr("yyyyMMddHHmmss") + ".jpg");
				showCamera(mActivity, tempFile);
			}
		});
		// This inflated view serves only as the anchor argument for showAtLocation.
		final View v = LayoutInflater.from(mActivity).inflate(R.layout.activity_main, null);
		mPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void showCamera(Activity activity, File outputImage) {
		Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
			imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", outputImage);
		} else {    //否则使用Uri.fromFile(file)方法获取Uri
			imageUri = Uri.fromFile(outputImage);
		}
		intent2.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent2, REQ_IMAGE_CAPTURE);
	}

	private void getRuntimePermission() {
		if (Build.VERSION.SDK_INT >= 23) {
			String[] mPermissionList = new String[2];
			mPermissionList[0] = Manifest.permission.CAMERA;
			mPermissionList[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
			// On API 23 and up, the scanner opens only when camera and storage write are both
			// granted. Otherwise this call requests them under code 200 and does not open the
			// scanner itself.
			if (checkSelfPermission(mPermissionList[0]) == PackageManager.PERMISSION_DENIED || checkSelfPermission(mPermissionList[1]) == PackageManager.PERMISSION_DENIED) {
				requestPermissions(mPermissionList, 200);
			} else {
				jumpScanPage();
			}
		} else {
			jumpScanPage();
		}
	}

	private void jumpScanPage() {
		UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, REQ_CODE_SCAN);
	}

	@Override
	protected void initView() {
		super.initView();
		// The title bar's back control goes through the same confirmation dialog as the hardware
		// back key, so unsaved input is not lost silently.
		mLeft.setOnClickListener(v -> showCloseDialog());
		tvCurrencyName.setVisibility(View.VISIBLE);
		tvCurrencyName1.setVisibility(View.VISIBLE);
		// 55dp is taken off the screen width to leave room for the views beside the voice bubble.
		mVoiceMaxWidth = DensityUtil.getScreenWidth(mActivity) - DensityUtil.dip2px(mActivity, 55);
		ivPlay.setAnimImages(new int[]{ R.mipmap.icon_bo1, R.mipmap.icon_bo2, R.mipmap.icon_bo3});
		prefs = KFTApplication.getInstance().getGlobalPrefs();
		Intent intent = getIntent();
		if(intent != null){
			mFromType = intent.getIntExtra("fromType", 0);
			mNeedResult = intent.getBooleanExtra("needResult", false);
			// Only one source is used, checked in this order: a goods id is loaded from the local
			// DAO, a productId from the local DB, or a serialized product straight from the
			// intent.
			if(intent.hasExtra("id")){
				long goodsId = intent.getLongExtra("id", 0);
				if(goodsId > 0) {
					mGoods = DaoHelper.getInstance().getGoods(goodsId);
				}
			}else if(intent.hasExtra("productId")){
				mProductId = intent.getLongExtra("productId", 0);
				if(mProductId > 0) {
					mProduct = DBHelper.getInstance().getProduct(mProductId);
				}
			}else if(intent.hasExtra("product")) {
				mProduct = (Product) intent.getSerializableExtra("product");
			}
			mPurchaseOrderId = intent.getLongExtra("purchaseOrderId", 0);
		}

		rvAttr.setNestedScrollingEnabled(false);
		// Switching on shows the extra attribute list if fields are already loaded. Otherwise
		// getExtraFields loads the "Product" fields in the background, and that task also sets the
		// adapter and shows the list.
		switchOpenExtras.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn(SwitchView switchView) {
				switchView.toggleSwitch(true);
				if(!ListUtils.isEmpty(mExtraFields)){
					rvAttr.setVisibility(View.VISIBLE);
				}else{
					getExtraFields("Product");
				}
			}

			@Override
			public void toggleToOff(SwitchView switchView) {
				switchView.toggleSwitch(false);
				rvAttr.setVisibility(View.GONE);
			}
		});

		// Each lookup screen gets a type extra and its own request code. The chosen item comes
		// back to the matching branch of onActivityResult.
		tvSupplier.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, ListActivity.class);
				intent.putExtra("type", 1);
				startActivityForResult(intent, REQ_SUPPLIER);
			}
		});
		tvCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, CategoryActivity.class);
				intent.putExtra("type", 2);
				startActivityForResult(intent, REQ_CATEGORY);
			}
		});
		tvPclass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, ListActivity.class);
				intent.putExtra("type", 10);
				startActivityForResult(intent, REQ_PCLASS);
			}
		});
		tvTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, ListActivity.class);
				intent.putExtra("type", 3);
				startActivityForResult(intent, REQ_TAGS);
			}
		});
		findViewById(R.id.tv_gen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.jumpActivityForResult(mActivity, SettingsActivity.class, REQ_SETTINGS);
			}
		});
		findViewById(R.id.iv_scan).setOnClickListener(v -> getRuntimePermission());

		etUnitPrice.setSelected(true);
		imagesAdapter = new ImagesAdapter(mActivity);
		imagesAdapter.setShowStatus(true);
		imagesAdapter.setLayoutResId(R.layout.item_image2);
		rvImage.setAdapter(imagesAdapter);
		imagesAdapter.setListener(new ImagesAdapter.OnItemClickListener() {
			@Override
			public void onAddItemClick(int position, final ImageInfo entity) {
				// The position is remembered before any permission step, because the images added
				// once permission is granted are inserted there.
				mClickPosition = position;
				try {
					// On Android 11 and later, all-files access decides whether the camera/album
					// flow starts now or the settings page opens. From Android 6 up to 10, the
					// storage permissions are requested, and the REQ_STORAGE_2 callback continues
					// to requestAlumn. Below API 23, this tap does nothing.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
						if (Environment.isExternalStorageManager()) {
							requestAlumn();
						} else {
							Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
							Uri uri = Uri.parse("package:" + mActivity.getPackageName());
							intent.setData(uri);
							startActivityForResult(intent, REQ_STORAGE_11);
						}
					} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_STORAGE_2);
					}
				}catch (Exception ex){
					ex.printStackTrace();
				}
			}

			@Override
			public void onItemClick(int position, ImageInfo entity) {
				// Preview opens only for entries with a non-empty path, with the typed product
				// number passed as the title suffix. Tapping with no real images does nothing.
				String title = etProNumber.getText().toString();
				ArrayList<com.lzy.imagepicker.bean.ImageItem> imageItems = new ArrayList<>();
				if (!ListUtils.isEmpty(imagesAdapter.getData())) {
					for (int i = 0; i < imagesAdapter.getData().size(); i++) {
						com.lzy.imagepicker.bean.ImageItem imageItem = new com.lzy.imagepicker.bean.ImageItem();
						imageItem.path = imagesAdapter.getData().get(i).path;
						if(!StringUtils.isEmpty(imageItem.path)) {
							imageItems.add(imageItem);
						}
					}
				}
				if (!ListUtils.isEmpty(imageItems)) {
					Intent intent = new Intent(mActivity, ImagePreviewDelActivity.class);
					intent.putExtra("extra_image_items", imageItems);
					intent.putExtra("selected_image_position", position);
					intent.putExtra("extra_from_items", true);
					intent.putExtra("extra_show_btn_del", false);
					intent.putExtra("extra_show_append_title", title);
					startActivityForResult(intent, 1);
				}
			}
		});

		// When a productId was passed, the backend copy is fetched; setProductInfo fills the form
		// once it arrives.
		if(mProductId > 0){
			getProduct(mProductId, false);
		}

		ivVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target field is set before the permission check, so dictation started later
				// from the permission callback still writes into the title.
				mResultText = etProTitle;
				if (Build.VERSION.SDK_INT >= 23) {
					if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, PER_RECORD_AUDIO);
					} else {
						startAudio();
					}
				} else {
					startAudio();
				}
			}
		});

		mColorAdapter = new ColorAdapter(mActivity);
		// The colour list starts with one blank row ready for input.
		mColorAdapter.addNewItem();
		mColorAdapter.setListener(new ColorAdapter.OnItemClickListener() {
			@Override
			public void onAddItem(int position) {
				if(mHandler == null) {
					mHandler = new Handler();
				}
				// The 200 ms delay lets the RecyclerView lay out the added or shifted row before
				// its colour field takes focus. If the row at that position is not laid out,
				// findViewByPosition returns null and nothing is focused.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						View child = rvColors.getLayoutManager().findViewByPosition(position);
						if(child != null) {
							child.findViewById(R.id.et_color).requestFocus();
						}
					}
				}, 200);
			}

			@Override
			public void onDelItem(int position) {
				if(mHandler == null) {
					mHandler = new Handler();
				}
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						View child = rvColors.getLayoutManager().findViewByPosition(position);
						if(child != null) {
							child.findViewById(R.id.et_color).requestFocus();
						}
					}
				}, 200);
			}
		});
		rvColors.setAdapter(mColorAdapter);
	}

	private void uploadImages(final List<com.lzy.imagepicker.bean.ImageItem> imageItems) {
		// Used only in edit product mode. It compresses the picked images through ZipHelper and
		// uploads them. Each returned info gets the local path of the matching image and goes into
		// the adapter. The product's image list on the server is then replaced by the collected
		// ids. All of this runs in the io-scheduled map step.
		mRxManager.add(Observable.just("updateImages").map(new Func1<String, List<ImageInfo>>() {
			@Override
			public List<ImageInfo> call(String s) {
				// mErrData starts as an app error, so the image-id update below runs only if an
				// upload subscriber stores a zero code.
				mErrData = new ErrData(KErrorCode.APP_ERR_CODE);
				List<File> fileList = new ZipHelper().zipImagesItems(mActivity, imageItems);
				mUploadResult = false;

				List<Long> ids = new ArrayList<>();
				FileUploader fileUploader = new FileUploader(prefs.getString("host", ""));
				if(fileList.size() > 0) {
					fileUploader.uploadFiles(fileList).subscribe(new DialogSubscriber(mActivity) {
						@Override
						protected void _onNext(Object o, int requestCode) {
							ResData<List<ImageInfo>> data = (ResData<List<ImageInfo>>) o;
							mErrData = data.error;
							if (data.error.code == 0) {
								mUploadImageInfos = data.data;
								if (!ListUtils.isEmpty(mUploadImageInfos)) {
									for (int i = 0; i < mUploadImageInfos.size(); i++) {
										// Paths are matched to returned infos by index; the guard
										// skips path and adapter insertion for any extra infos,
										// but their ids are still collected.
										if(imageItems.size() > i) {
											mUploadImageInfos.get(i).path = imageItems.get(i).path;
											imagesAdapter.addItem2(mClickPosition, mUploadImageInfos.get(i));
										}
										ids.add(mUploadImageInfos.get(i).id);
									}
								}
								mUploadResult = true;
							} else {
								mUploadResult = false;
							}
						}

						@Override
						protected void _onError(String message) {
							mUploadResult = false;
							mErrData = new ErrData(KErrorCode.APP_ERR_CODE, message);
						}
					});
				}
				if(mErrData.code == 0) {
					// An item count of 1 or less is treated as "no images" throughout this class,
					// and here it skips collecting ids from the adapter. Otherwise every adapter
					// image that already has a server id (id > 0) is added.
					if (imagesAdapter != null && imagesAdapter.getItemCount() > 1) {
						for (int i = 0; i < imagesAdapter.getData().size(); i++) {
							ImageInfo info = imagesAdapter.getData().get(i);
							if (info.id > 0) {
								ids.add(info.id);
							}
						}
					}

					KftBackendApi.getInstance().updateProductImages(mProductId, ids).subscribe(new DialogSubscriber(mActivity) {
						@Override
						protected void _onNext(Object o, int requestCode) {
							ResData<Void> data = (ResData<Void>) o;
							mErrData = data.error;
						}

						@Override
						protected void _onError(String message) {
							mErrData = new ErrData(KErrorCode.APP_ERR_CODE, message);
						}
					});

				}
				// The outer subscriber decides success from mErrData, not from this return value.
				return mUploadImageInfos;
			}
		}).compose(RxSchedulers.ioTransformer()).subscribe(new DialogSubscriber<Object>(mActivity, getString(R.string.submitting)) {
			@Override
			protected void _onNext(Object o, int requestCode) {
				if(mErrData.code == 0){
					ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.success));
					if(imagesAdapter != null){
						imagesAdapter.notifyDataSetChanged();
					}
				}else{
					showToast(mErrData);
				}
			}

			@Override
			protected void _onError(String message) {
				showToast2(message);
			}
		}));
	}

	private int REQ_STORAGE_11 = 10001;
	private int REQ_STORAGE = 10002;
	private int REQ_STORAGE_2 = 10003;

	/**
	 * Results of every permission request in this class arrive here. Any denied entry shows a
	 * toast and opens the app's permission settings. An empty grantResults array passes each loop
	 * and continues as if granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// On its way in, this request code is only ever passed to startActivityForResult. The
		// branch re-checks both storage permissions, then either goes on to requestAlumn or asks
		// again under REQ_STORAGE_2.
		if(requestCode == REQ_STORAGE_11){
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				requestAlumn();
			}
			else {
				ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_STORAGE_2);
			}
			return;
		}
		if(requestCode == REQ_STORAGE_2) {
			for (int grantResult: grantResults) {
				if(grantResult == PackageManager.PERMISSION_DENIED) {
					ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_granted_storage));
					JumpPermissionManagement.GoToSetting(mActivity);
					return;
				}
			}
			requestAlumn();
		}
		if (requestCode == PER_RECORD_AUDIO) {
			for (int grantResult: grantResults) {
				if(grantResult == PackageManager.PERMISSION_DENIED) {
					ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_granted_record));
					JumpPermissionManagement.GoToSetting(mActivity);
					return;
				}
			}
			startAudio();
		} else if (requestCode == REQ_CAMERA) {
			for (int grantResult: grantResults) {
				if(grantResult == PackageManager.PERMISSION_DENIED) {
					ToastUtil.getInstance().showToast(mActivity, getString(R.string.not_granted_camera));
					JumpPermissionManagement.GoToSetting(mActivity);
					return;
				}
			}
			selectAlbum();
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * The camera permission is needed before the photo/album popup. If it is missing, the
	 * REQ_CAMERA callback calls selectAlbum once it is granted.
	 */
	private void requestAlumn() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			String[] params = new String[] { Manifest.permission.CAMERA };
			ActivityCompat.requestPermissions(mActivity, params, REQ_CAMERA);
		} else {
			selectAlbum();
		}
	}

	@Override
	protected void afterViewInit() {
		// Find mode fills the number field with a fresh generated number and remembers it as
		// initProNumber for the supplier-change logic.
		if(mFromType == FROM_TYPE_FIND){
			mRight.setText(R.string.save);
			mRight.setVisibility(View.VISIBLE);
			initProNumber = generateProNumber();
			etProNumber.setText(initProNumber);
			btnFind.setVisibility(View.VISIBLE);
			btnFindSame.setVisibility(View.VISIBLE);
		}else if(mFromType == FROM_TYPE_GOODS) {
			mRight.setText(R.string.save);
			mRight.setVisibility(View.INVISIBLE);
			btnFindSame.setVisibility(View.GONE);
			btnFind.setVisibility(View.GONE);
			btnSubmit.setVisibility(View.VISIBLE);
			btnSubmit.setText(R.string.save);
			// Goods mode fills the form from mGoods, which must have been loaded from the "id"
			// extra in initView.
			setGoodsInfo();
		}else if(mFromType == FROM_TYPE_PRODUCT || mFromType == FROM_TYPE_EDIT_PRODUCT){
			mRight.setText(R.string.save);
			mRight.setVisibility(View.VISIBLE);
			mTitle.setText(R.string.edit_product);
			btnSubmit.setText(R.string.save);
			btnFindSame.setVisibility(View.GONE);
			btnFind.setVisibility(View.GONE);
			btnSubmit.setVisibility(View.VISIBLE);
			// A product mode with neither a product nor an id has nothing to edit, so the screen
			// closes.
			if(mProduct == null){
				if(mProductId > 0){
					getProduct(mProductId, false);
				}else{
					terminate(null);
				}
			}else {
				setProductInfo(mProduct, false);
			}
		} else if(mFromType == FROM_TYPE_PLACE_ORDER){
			btnFindSame.setVisibility(View.GONE);
			btnFind.setVisibility(View.GONE);
			btnSubmit.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Copies the goods' plain fields into the form at once. The JSON-stored colours, extras, tag
	 * names and local images are parsed on a worker thread, then applied on the UI thread.
	 */
	public void setGoodsInfo() {
		tvCurrencyName.setText(mGoods.currencyName);
		tvCurrencyName1.setText(mGoods.currencyName);
		etProTitle.setText(mGoods.title);
		etProNumber.setText(mGoods.productNumber);
		etFactoryProductNumber.setText(mGoods.factoryProductNumber);
		etUnitPrice.setText(NumericFormat.formatDouble(mGoods.unitPrice));
		etTaxPrice.setText(NumericFormat.formatDouble(mGoods.taxPrice));
		etPackingBox.setText(NumericFormat.formatDouble(mGoods.packingBox));
		etPackingBag.setText(NumericFormat.formatDouble(mGoods.packingBag));
		etBoxVolume.setText(NumericFormat.formatDouble(mGoods.boxVolume));
		etBoxWeight.setText(NumericFormat.formatDouble(mGoods.boxWeight));
		switchRecommended.toggleSwitch(mGoods.recommended);
		mSupplierId = mGoods.supplierId;
		mCategoryId = mGoods.categoryId;
		mPclassId = mGoods.pclassId0;
		tvSupplier.setText(mGoods.supplierName);
		tvCategory.setText(mGoods.categoryName);
		tvPclass.setText(mGoods.pclassName0);
		tvTag.setText(mGoods.tags);
		etMemo.setText(mGoods.memo);

		setVoice(mGoods.audioPath,true);

		// With none of the four JSON fields set, no parsing is needed and no thread is started.
		if (StringUtils.isEmpty(mGoods.colorsJson) && StringUtils.isEmpty(mGoods.extrasJson) && StringUtils.isEmpty(mGoods.tagNamesJson)
				&& StringUtils.isEmpty(mGoods.locImagesJson)) {
			return;
		}
		// json转对象放在子线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!StringUtils.isEmpty(mGoods.colorsJson)) {
					List<ColorBean> colors = Json2Bean.getList(mGoods.colorsJson, ColorBean.class);
					mGoods.colors = colors;
				}
				if (!StringUtils.isEmpty(mGoods.extrasJson)) {
					Map<String, String> extras = Json2Bean.getMap(mGoods.extrasJson, String.class);
					mGoods.extras = extras;
				}
				if (!StringUtils.isEmpty(mGoods.tagNamesJson)) {
					mTagNames = Json2Bean.getList(mGoods.tagNamesJson, String.class);
					mGoods.tagNames = mTagNames;
				}
				String tags = "";
				// Joins the tags with commas and drops the trailing comma: ["a","b"] becomes
				// "a,b". The label text set earlier is overwritten with this, and an empty list
				// gives "".
				if (!ListUtils.isEmpty(mGoods.tagNames)) {
					for (String item : mGoods.tagNames) {
						tags += item + ",";
					}
					tags = tags.substring(0, tags.length() - 1);
				}

				List<ImageInfo> images = new ArrayList<>();
				if (!StringUtils.isEmpty(mGoods.locImagesJson)) {
					images = Json2Bean.getList(mGoods.locImagesJson, ImageInfo.class);
				}

				final String finalTags = tags;
				final List<ImageInfo> finalImages = images;
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// extrasAdapter exists only after the extra fields have been loaded. Until
						// then the parsed extras stay on mGoods, and getExtraFields applies them
						// later.
						if (extrasAdapter != null && mGoods.extras != null) {
							extrasAdapter.setExtras(mGoods.extras);
						}
						tvTag.setText(finalTags);
						if (imagesAdapter != null) {
							imagesAdapter.setImages(finalImages);
						}

						if(!ListUtils.isEmpty(mGoods.colors) && mColorAdapter != null) {
							mColorAdapter.setData(mGoods.colors);
							mColorAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		}).start();
	}

	private void showCloseDialog(){
		// A form with no title, no price and no images, counting only the add tile as 1, closes
		// without asking.
		boolean showCloseAlert = StringUtils.isEmpty(etProTitle.getText().toString()) && StringUtils.isEmpty(etUnitPrice.getText().toString())
				&& imagesAdapter.getItemCount() <= 1;
		if(showCloseAlert){
			terminate(null);
			return;
		}
		String alertMessage = getString(R.string.logout_destroy_page);
		String leftText = getString(R.string.not_save);
		String rightText = getString(R.string.save);

		// For goods already stored, the buttons are relabelled from "not save"/"save" to "not
		// use"/"use".
		if(mGoods!=null && mGoods.id != null && mGoods.id > 0){
			leftText = getString(R.string.not_use);
			rightText = getString(R.string.use);
		}

		final MyDialog dialog = new MyDialog(mActivity);
		View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
		dialog.setLayoutContent(view);
		dialog.setIcon(R.mipmap.ic_launcher);
		String title = "";
		dialog.setContentTitleMessage(title, alertMessage);
		dialog.setRightListener(rightText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before running find's handler, so a successful find-mode save
				// ends by closing the screen.
				mCloseAfterSaved = true;
				btnFind.performClick();
			}
		});
		dialog.setLeftListener(leftText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				terminate(null);
			}
		});
		dialog.show();
		((TextView)view.findViewById(R.id.tv_message)).setGravity(Gravity.CENTER);
	}

	/**
	 * Updates the current goods record or starts a new one. It clears the form fully for the next
	 * entry, and toasts any exception, for example a number parse failure in getValue. A new audio
	 * path is always chosen afterwards.
	 */
	@OnClick(R.id.btn_find)
	public void find(View btn){
		try {
			if(mGoods == null){
				mGoods = new Goods();
			}
			save(mGoods, true, false);
		}catch (Exception ex){
			showToast(ex.getMessage());
		}
		resetAudioPath();
	}

	@OnClick(R.id.btn_findSame)
	public void findTheSame(View btn){
		// Always stores a new record, keeping the packing, memo, tag text, category label and
		// switches for a similar item. mCategoryId and mTagNames are still reset by clearData.
		try {
			save(new Goods(), true, true);
		}catch (Exception ex){
			showToast(ex.getMessage());
		}
		resetAudioPath();
	}

	/**
	 * Title-bar save, dispatched by mode. Goods mode stores mGoods locally, find and place-order
	 * modes go through find, and the product modes need network access and a loaded mProduct
	 * before updateProduct runs without opening the purchase screen.
	 */
	@OnClick(2131297010)
	public void save(View v){
		UIHelper.hideSystemKeyBoard(etUnitPrice);
		if(mFromType == FROM_TYPE_GOODS){
			save(mGoods, true, false);
		}else if(mFromType != FROM_TYPE_PRODUCT && mFromType != FROM_TYPE_EDIT_PRODUCT){
			find(null);
		}else{
			if(!NetUtil.isNetworkAvailable(mActivity)){
				showToast(getString(R.string.no_network));
				return;
			}
			if(mProduct != null){
				updateProduct(false);
			}
		}
	}

	@OnClick(R.id.btn_submit)
	public void submit(View v){
		UIHelper.hideSystemKeyBoard(etUnitPrice);
		Goods goods = null;
		// Stand-alone use, or goods mode, stores mGoods locally whatever the mode is. Product
		// opens the purchase screen after updating, edit product only updates, place-order saves a
		// new goods record that save then uploads, and find mode does nothing.
		if(mFromType == FROM_TYPE_GOODS || KFTApplication.getInstance().isUseStandAlone()) {
			goods = mGoods;
		}else if(mFromType == FROM_TYPE_PRODUCT){
			updateProduct(true);
			return;
		}else if(mFromType == FROM_TYPE_EDIT_PRODUCT){
			updateProduct(false);
			return;
		}else if(mFromType == FROM_TYPE_PLACE_ORDER){
			goods = new Goods();
		}else{
			return;
		}
		save(goods, true, false);
	}

	/**
	 * Copies the form into goods without any validation or storing. Unlike save, it does not move
	 * the main picture to the front. title and productNumber are assigned twice, and the trimmed
	 * values win.
	 */
	private void refreshValues(Goods goods) {
		goods.title = etProTitle.getText().toString();
		goods.productNumber = etProNumber.getText().toString();
		goods.recommended = switchRecommended.isOpened();
		if(mCurrencyId > 0){
			goods.currencyId = mCurrencyId;
			goods.currencyName = mCurrencyName;
		}
		goods.title = etProTitle.getText().toString().trim();
		goods.productNumber = etProNumber.getText().toString().trim();
		goods.factoryProductNumber = etFactoryProductNumber.getText().toString().trim();
		goods.categoryId = mCategoryId;
		goods.categoryName = tvCategory.getText().toString();
		goods.pclassId0 = mPclassId;
		goods.pclassName0 = tvPclass.getText().toString();
		goods.unitPrice = getValue(etUnitPrice);
		goods.taxPrice = getValue(etTaxPrice);
		goods.packingBox = getValue(etPackingBox);
		goods.packingBag = getValue(etPackingBag);
		goods.boxVolume = getValue(etBoxVolume);
		goods.boxWeight = getValue(etBoxWeight);
		goods.date = DateUtil.getCurDateStr("yyyy-MM-dd");
		if(!goods.scan && imagesAdapter.getItemCount() > 1){
			goods.images = imagesAdapter.getImages();
			goods.locImagesJson = Json2Bean.toJsonFromBean(goods.images);
			goods.imagePath = goods.images.get(0).path;
		}
		if(mColorAdapter != null && !ListUtils.isEmpty(mColorAdapter.getData())){
			goods.colors = mColorAdapter.getData();
		}
		goods.tags = tvTag.getText().toString();
		goods.tagNamesJson = !ListUtils.isEmpty(mTagNames) ? Json2Bean.toJsonFromBean(mTagNames) : null;
		if(extrasAdapter != null){
			goods.extras = extrasAdapter.getNewExtras();
			if(goods.extras.size() > 0) {
				goods.extrasJson = Json2Bean.toJsonFromBean(goods.extras);
			}
		}
		goods.memo = etMemo.getText().toString().trim();
	}

	public void clearData(boolean same) {
		etProTitle.setText("");
		// A fresh number is generated and remembered as initProNumber, so a later supplier change
		// can still replace it.
		initProNumber = generateProNumber();
		etProNumber.setText(initProNumber);
		etFactoryProductNumber.setText("");
		etUnitPrice.setText("");
		etTaxPrice.setText("");
		mCategoryId = 0;

		mTagNames = null;
		if(imagesAdapter != null){
			imagesAdapter.setImages(new ArrayList<>());
		}

		// A full clear also resets packing to 1, the switches, tags, category label and memo, and
		// hides the extra attribute list, restoring the loaded field definitions with no values.
		if(!same) {
			etPackingBox.setText("1");
			etPackingBag.setText("");
			etBoxVolume.setText("");
			etBoxWeight.setText("");
			etMemo.setText("");
			tvTag.setText("");
			tvCategory.setText("");
			switchRecommended.toggleSwitch(false);
			switchOpenExtras.toggleSwitch(false);
			rvAttr.setVisibility(View.GONE);
			if(extrasAdapter != null){
				extrasAdapter.setData(mExtraFields);
				extrasAdapter.setExtras(null);
			}
		}

		etUnitPrice.requestFocus();
	}

	private void save(Goods goods, boolean clear, boolean same) {
		// The recording is attached only if its file really exists, so a dictation that produced
		// no audio leaves the goods' voice fields untouched.
		if(!StringUtils.isEmpty(mAudioPath)){
			if(new File(mAudioPath).exists()) {
				goods.audioPath = mAudioPath;
				goods.hasVoice = true;
			}
		}

		goods.recommended = switchRecommended.isOpened();
		if(mCurrencyId > 0){
			goods.currencyId = mCurrencyId;
			goods.currencyName = mCurrencyName;
		}
		goods.title = etProTitle.getText().toString().trim();
		goods.productNumber = etProNumber.getText().toString().trim();
		goods.factoryProductNumber = etFactoryProductNumber.getText().toString().trim();
		goods.categoryId = mCategoryId;
		goods.categoryName = tvCategory.getText().toString();
		goods.pclassId0 = mPclassId;
		goods.pclassName0 = tvPclass.getText().toString();

		// Goods created by scanning skip the supplier requirement; all others must have a
		// supplier. An early return leaves the goods object partly updated but not stored.
		if((!goods.scan)) {
			goods.supplierId = mSupplierId;
			goods.supplierName = tvSupplier.getText().toString();
			if(mSupplierId <= 0){
				showToast(getString(R.string.select_supplier));
				return;
			}
		}
		// At least one of the two numbers is required.
		if(StringUtils.isEmpty(goods.factoryProductNumber) && StringUtils.isEmpty(goods.productNumber)){
			showToast("输入货号或工厂款号");
			return;
		}

		if(mCategoryId > 0){
			goods.categoryId = mCategoryId;
			goods.categoryName = tvCategory.getText().toString();
		}

		goods.unitPrice = getValue(etUnitPrice);
		goods.taxPrice = getValue(etTaxPrice);
		goods.packingBox = getValue(etPackingBox);
		goods.packingBag = getValue(etPackingBag);
		goods.boxVolume = getValue(etBoxVolume);
		goods.boxWeight = getValue(etBoxWeight);
		goods.date = DateUtil.getCurDateStr("yyyy-MM-dd");
		boolean hasColor = false;
		// The main picture is moved to the front of the stored JSON. Images [A,B,C] with main
		// position 2 are stored as [C,A,B], with imagePath C and mainPicPos 0. Position 0, or one
		// out of range, keeps the order and uses the first image.
		if(goods.scan || imagesAdapter.getItemCount() <= 1){
			//扫码商品或无图片

		}else {
			goods.images = imagesAdapter.getImages();
			int pos = imagesAdapter.getMainPicPos();
			List<ImageInfo> imagesCopy = imagesAdapter.getImages();
			if(pos > 0 && pos < goods.images.size()){
				ImageInfo image = imagesCopy.get(pos);
				imagesCopy.remove(pos);
				imagesCopy.add(0, image);
				goods.imagePath = image.path;
			}else {
				goods.imagePath = goods.images.get(0).path;
			}
			goods.mainPicPos = 0;
			goods.locImagesJson = Json2Bean.toJsonFromBean(imagesCopy);
		}
		if(mColorAdapter != null && !ListUtils.isEmpty(mColorAdapter.getData())){
			goods.colors = mColorAdapter.getData();
			hasColor = true;
		}
		goods.tags = tvTag.getText().toString();
		if(!ListUtils.isEmpty(mTagNames)){
			goods.tagNamesJson = Json2Bean.toJsonFromBean(mTagNames);
		}else{
			goods.tagNamesJson = null;
		}
		if(extrasAdapter != null){
			goods.extras = extrasAdapter.getNewExtras();
			if(goods.extras.size() > 0) {
				goods.extrasJson = Json2Bean.toJsonFromBean(goods.extras);
			}
		}
		goods.memo = etMemo.getText().toString().trim();

		// hasColor tells the DAO whether colour rows came with this record.
		DaoHelper.getInstance().insertOrReplace(goods, hasColor);
		// Clearing sets mGoods to null, so the next find starts a new record instead of
		// overwriting this one.
		if(clear){
			mGoods = null;
			etProTitle.requestFocus();
			clearData(same);
		}
		KFTApplication.getInstance().refreshGoods();
		// 1 is FROM_TYPE_GOODS, which toasts and closes. 3 is FROM_TYPE_PLACE_ORDER, which hands
		// over to uploadGoods, and that method closes the screen itself on success. Other modes
		// stay open for the next entry unless mCloseAfterSaved was set.
		if(mFromType == 1){
			ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.save_success));
		}else if(mFromType == 3) {
			uploadGoods(goods);
			return;
		}else{
			ToastUtil.getInstance().showCustomToast2(mActivity, "添加成功");
			if(!mCloseAfterSaved){
				return;
			}
		}
		terminate(null);
	}

	/**
	 * Checks the supplier and a non-empty purchase price on the UI thread. It copies the form into
	 * mProduct and saves it to the backend inside the io map step. getSales opens the purchase
	 * screen after success, instead of toasting and broadcasting a refresh.
	 */
	private void updateProduct(boolean getSales) {
		String proName = etProTitle.getText().toString();
		final String proSerialNo = etProNumber.getText().toString();

		if (mSupplierId <= 0) {
			showToast(getString(R.string.select_supplier));
			return;
		}

		String packingPrice = etUnitPrice.getText().toString().trim();
		if (StringUtils.isEmpty(packingPrice)) {
			showToast( "输入采购价");
			etUnitPrice.requestFocus();
			return;
		}

		mProduct.memo = etMemo.getText().toString();

		mRxManager.add(Observable.just("update").map(new Func1<String, Void>() {
			@Override
			public Void call(String s) {
				mErrData = new ErrData(KErrorCode.APP_ERR_CODE);

				// Links the product to the purchase order passed in the intent; 0 when none was
				// passed.
				mProduct.syncPurchaseOrderId = mPurchaseOrderId;
				mProduct.recommended = switchRecommended.isOpened();
				mProduct.title = proName;
				mProduct.productNumber = proSerialNo;
				mProduct.unitPrice = getValue(etUnitPrice);
				mProduct.supplierId = mSupplierId;
				mProduct.categoryId = mCategoryId;
				mProduct.pclassId = mPclassId;
				mProduct.tagNames = mTagNames;
				mProduct.taxPrice = getValue(etTaxPrice);
				mProduct.packingBox = getValue(etPackingBox);
				mProduct.packingBag = getValue(etPackingBag);
				mProduct.boxVolume = getValue(etBoxVolume);
				mProduct.boxWeight = getValue(etBoxWeight);
				if(extrasAdapter!=null) {
					mProduct.extras = extrasAdapter.getNewExtras();
				}
				if(imagesAdapter!= null) {
					mProduct.mainPicPos = imagesAdapter.getMainPicPos();
					// Only images already on the server (id > 0) are sent by id. A list holding
					// just the add tile sets clearImages instead.
					if (imagesAdapter.getItemCount() > 1) {
						List<Long> imageIds = new ArrayList<>();
						for (int i = 0; i < imagesAdapter.getData().size(); i++) {
							ImageInfo info = imagesAdapter.getData().get(i);
							if(info.id > 0) {
								imageIds.add(info.id);
							}
						}
						mProduct.imageIds = imageIds;
					}else {
						mProduct.clearImages = true;
					}
				}
				// Colour rows with an empty name are left out of what is sent.
				if(mColorAdapter != null && !ListUtils.isEmpty(mColorAdapter.getData())){
					List<ColorBean> listColors = new ArrayList<>();
					for(ColorBean item:mColorAdapter.getData()){
						if(!StringUtils.isEmpty(item.name)) {
							listColors.add(item);
						}
					}
					mProduct.colors = listColors;
				}

				// The inner subscriber's mErrData is what the outer _onNext checks after the map
				// step.
				KftBackendApi.getInstance().saveProduct(mProduct).subscribe(new DialogSubscriber<ResData<Product>>(mActivity) {
					@Override
					protected void _onNext(ResData<Product> data, int requestCode) {
						mErrData = data.error;
					}

					@Override
					protected void _onError(String message) {
						mErrData = new ErrData(KErrorCode.APP_ERR_CODE, message);
					}
				});

				return null;
			}
		}).compose(RxSchedulers.ioTransformer()).subscribe(new DialogSubscriber<Void>(mActivity, getString(R.string.submitting)) {
			@Override
			protected void _onNext(Void aVoid, int requestCode) {
				if (mErrData.code == 0) {
					if (getSales) {
						Bundle bundle = new Bundle();
						bundle.putLong("sid", mProduct.sid);
						bundle.putString("productNumber", mProduct.productNumber);
						bundle.putDouble("packingBox", mProduct.packingBox);
						bundle.putSerializable("product", mProduct);
						UIHelper.jumpActivityWithBundle(mActivity, PurchaseActivity.class, bundle);
					}else {
						// In product mode without getSales, a successful save returns here without
						// a toast and without closing the screen.
						if (mFromType != FROM_TYPE_EDIT_PRODUCT) {
							return;
						}

						ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.save_success));

						if (mNeedResult) {
							setResult(RESULT_OK);
						}
						// The broadcast lets other screens that hold product lists refresh.
						// mNeedResult decides whether the caller also receives RESULT_OK.
						Intent mIntent = new Intent("kft.act.refresh.products");
						sendBroadcast(mIntent);
					}
					terminate(null);
				} else {
					showToast(ErrMsgHelper.tranMsg(mErrData, 3));
				}
			}

			@Override
			protected void _onError(String message) {
				showAlert(new ErrData(KErrorCode.APP_ERR_CODE, message));
			}
		}));
	}

	private void getProduct(long productId, final boolean fromTemplate) {
		mRxManager.add(
				KftBackendApi.getInstance().getProduct(productId).compose(RxSchedulers.ioTransformer()).subscribe(new DialogSubscriber<ResData<Product>>(mActivity) {
							@Override
							protected void _onNext(ResData<Product> data, int requestCode) {
								// mProduct is replaced only on a zero error code. A failed fetch
								// keeps any product already held and still refills the form from
								// it. Network errors are ignored.
								if(data.error.code == 0){
									mProduct = data.data;
								}
								if(mProduct != null){
									mCurrencyId = mProduct.currencyId;
									mCurrencyName = mProduct.currencyName;

									tvCurrencyName.setText(mCurrencyName);
									tvCurrencyName1.setText(mCurrencyName);
									tvCurrencyName.setVisibility(View.VISIBLE);
									tvCurrencyName1.setVisibility(View.VISIBLE);

									setProductInfo(mProduct, fromTemplate);
								}
							}

							@Override
							protected void _onError(String message) {
							}
						})

		);
	}

	/**
	 * Fills the form on the UI thread, then caches the product in the local DB on a worker thread.
	 * fromTemplate copies an existing product as a starting point: it gives it a new number,
	 * blanks both prices, and loads tags but not images or colours.
	 */
	public void setProductInfo(final Product product, boolean fromTemplate) {
		mSupplierId = product.supplierId;
		mCategoryId = product.categoryId;
		mPclassId = product.pclassId;
		mTagNames = product.tagNames;
		etProTitle.setText(product.title);
		etProNumber.setText(product.productNumber);
		etFactoryProductNumber.setText(product.factoryProductNumber);
		etUnitPrice.setText(NumericFormat.formatDouble(product.unitPrice));
		etTaxPrice.setText(NumericFormat.formatDouble(product.taxPrice));
		etPackingBox.setText(NumericFormat.formatDouble(product.packingBox));
		etPackingBag.setText(NumericFormat.formatDouble(product.packingBag));
		etBoxVolume.setText(NumericFormat.formatDouble(product.boxVolume));
		etBoxWeight.setText(NumericFormat.formatDouble(product.boxWeight));
		switchRecommended.toggleSwitch(product.recommended);
		tvSupplier.setText(product.supplierName);
		tvCategory.setText(product.categoryName);
		// A nested pclass object, when present, supplies the class name shown in the form.
		if(product.pclass != null){
			product.pclassName = product.pclass.name;
		}
		tvPclass.setText(product.pclassName);
		etMemo.setText(product.memo);
		Thread thread;

		if(fromTemplate) {
			initProNumber = generateProNumber();
			etProNumber.setText(initProNumber);
			etUnitPrice.setText("");
			etTaxPrice.setText("");
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					DBHelper.getInstance().saveProduct(product);

					String tags = "";
					if (!ListUtils.isEmpty(product.tagNames)) {
						for (String item : product.tagNames) {
							tags += item + ",";
						}
						tags = tags.substring(0, tags.length() - 1);
					}

					final String finalTags = tags;
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tvTag.setText(finalTags);
						}
					});
				}
			});

		} else {
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					DBHelper.getInstance().saveProduct(product);

					String tags = "";
					if (!ListUtils.isEmpty(product.tagNames)) {
						for (String item : product.tagNames) {
							tags += item + ",";
						}
						tags = tags.substring(0, tags.length() - 1);
					}

					// Images come from imagesJson when it is set. Otherwise the product's image
					// list is used, then its single image, and finally an empty list, which clears
					// the adapter.
					if (!StringUtils.isEmpty(product.imagesJson)) {
						product.images = Json2Bean.getList(product.imagesJson, ImageInfo.class);
					}
					List<ImageInfo> images = new ArrayList<>();
					if (!ListUtils.isEmpty(product.images)) {
						images = product.images;
					} else if (product.image != null) {
						images.add(product.image);
					}
					final String finalTags = tags;
					final List<ImageInfo> finalImages = images;
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tvTag.setText(finalTags);
							if (imagesAdapter != null) {
								imagesAdapter.setImages(finalImages);
							}
							if (mColorAdapter != null && !ListUtils.isEmpty(product.colors)) {
								mColorAdapter.setData(product.colors);
								mColorAdapter.notifyDataSetChanged();
							}
						}
					});
				}
			});
		}

		thread.start();
	}
	/**
	 * Loads the field definitions on an AsyncTask. A new adapter is made only when a list comes
	 * back. Values are filled from mProduct's extras first, then from mGoods'. The list is
	 * attached and shown either way.
	 */
	private void getExtraFields(final String type) {
		AsyncTask task = new AsyncTask() {
			@Override
			protected Object doInBackground(Object[] params) {
				mExtraFields = DBHelper.getInstance().getExtraFields(type);
				return mExtraFields;
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
				if(mExtraFields!=null){
					extrasAdapter = new GoodExtrasAdapter(mActivity);
					extrasAdapter.setData(mExtraFields);
				}
				if (extrasAdapter != null && mProduct != null && mProduct.extras != null) {
					extrasAdapter.setExtras(mProduct.extras);
				} else if (mGoods != null) {
					extrasAdapter.setExtras(mGoods.extras);
				}
				rvAttr.setAdapter(extrasAdapter);
				rvAttr.setVisibility(View.VISIBLE);
			}
		};
		task.execute();
	}

	/**
	 * Blank text and a lone "." both read as 0, so "12.5" gives 12.5 and "" gives 0. Other
	 * non-numbers such as "-" throw NumberFormatException, which find and findTheSame catch and
	 * show as a toast.
	 */
	public double getValue(EditText editText){
		String value = editText.getText().toString().trim();
		if(StringUtils.isEmpty(value)){
			value = "0";
		}
		if(value.equalsIgnoreCase(".")){
			value = "0";
		}
		return Double.parseDouble(value);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				// Back goes through the close dialog instead of finishing the activity, and
				// returning true stops the default back handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					showCloseDialog();
					return true;
				}else {
					moveTaskToBack(true);
					return true;
				}
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_product0;
	}

	@Override
	public int getTitleId() {
		return R.string.product;
	}

	/**
	 * Rotates by the given degrees, encodes as JPEG at quality 30, and writes the bytes to the
	 * file. Write failures are only printed, which can leave the file empty.
	 */
	public void compressImageToFile(Bitmap compressBitmap, File file, int rotate) {
		compressBitmap = reviewPicRotate(compressBitmap, rotate);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		compressBitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
		try {
			FileOutputStream fos = new FileOutputStream(file);

			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拿到图片之后调用这个方法，根据角度旋转bitmap
	 */
	public Bitmap reviewPicRotate(Bitmap compressBitmap, int degree) {
		// A non-zero degree builds a rotated copy with filtering; 0 returns the same bitmap
		// unchanged.
		if (degree != 0) {
			Matrix m = new Matrix();
			int width = compressBitmap.getWidth();
			int height = compressBitmap.getHeight();
			m.setRotate(degree); // 旋转angle度
			compressBitmap = Bitmap.createBitmap(compressBitmap, 0, 0, width,
					height, m, true);// 从新生成图片
		}
		return compressBitmap;
	}

	/**
	 * Maps the EXIF orientation to 90, 180 or 270 degrees. Mirrored or transposed orientations, a
	 * normal or undefined one, and a file that cannot be read all give 0.
	 */
	public int getPicRotate(String file) {
		int digree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(file);
		} catch (IOException e) {
			e.printStackTrace();
			exif = null;
		}
		if (exif == null) {
			return digree;
		}
		int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		switch (ori) {
			case ExifInterface.ORIENTATION_UNDEFINED:
				digree = 0;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				digree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				digree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				digree = 270;
				break;
		}
		return digree;
	}

	/**
	 * Reloads the stored goods by id, uploads its local images, and saves it to the backend as a
	 * product. On success the local goods record is deleted, the product is cached in the local
	 * DB, and the purchase screen opens.
	 */
	public void uploadGoods(final Goods _goods) {
		mRxManager.add(Observable.just(_goods).map(new Func1<Goods, ResData<Product>>() {
			@Override
			public ResData<Product> call(Goods goods) {
				Goods tgoods = DaoHelper.getInstance().getGoods(goods.id);
				mUploadResult = true;
				// Scanned goods already carry server data as JSON, so supplier and images are
				// parsed and nothing is uploaded.
				if(tgoods.scan){
					if(!StringUtils.isEmpty(tgoods.supplierJson)){
						tgoods.supplier = Json2Bean.getT(tgoods.supplierJson, CompanyInfo.class);
					}
					if(!StringUtils.isEmpty(tgoods.imageJson)){
						tgoods.image = Json2Bean.getT(tgoods.imageJson, ImageInfo.class);
					}
					if(!StringUtils.isEmpty(tgoods.imagesJson)){
						tgoods.images = Json2Bean.getList(tgoods.imagesJson, ImageInfo.class);
					}
				}else{
					if(!StringUtils.isEmpty(tgoods.locImagesJson)){
						tgoods.images = Json2Bean.getList(tgoods.locImagesJson, ImageInfo.class);

						mUploadResult = false;
						FileUploader fileUploader = new FileUploader(prefs.getString("host", ""));
						List<File> fileList = new ArrayList<>();
						// Compressed copies are kept in the zip path and reused by file name
						// alone, so an image is compressed only the first time it is uploaded.
						File tmpDir = PathUtil.getZipPath(mActivity);
						if(!tmpDir.isDirectory()){
							tmpDir.mkdirs();
						}
						for(int i=0; i<tgoods.images.size(); i++){
							File file = new File(tgoods.images.get(i).path);
							if(file.exists()){
								String fileName = file.getName();
								File zipFile = new File(tmpDir, fileName);
								if(zipFile.exists()){
									fileList.add(zipFile);
								}else{
									try {
										int rotate = getPicRotate(file.getAbsolutePath());
										zipFile.createNewFile();
										Bitmap compressBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
										compressImageToFile(compressBitmap, zipFile, rotate);
										fileList.add(zipFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}

						fileUploader.uploadFiles(fileList).subscribe(new DialogSubscriber(mActivity) {
							@Override
							protected void _onNext(Object o, int requestCode) {
								ResData<List<ImageInfo>> data = (ResData<List<ImageInfo>>) o;
								if(data.error.code == 0){
									if(!ListUtils.isEmpty(data.data)) {
										tgoods.images = data.data;

										List<Long> ids = new ArrayList<>();
										for (int i = 0; i < data.data.size(); i++) {
											ids.add(data.data.get(i).id);
										}
										tgoods.imageIds = ids;
									}
									mUploadResult = true;
								}else{
									mUploadResult = false;
								}
							}

							@Override
							protected void _onError(String message) {
								mUploadResult = false;
							}
						});
					}

					// A failed or refused upload returns a fresh, empty ResData, and the product
					// is not saved.
					if(!mUploadResult){
						resDataSaveGoods = new ResData<Product>();
						return resDataSaveGoods;
					}
				}

				if(!StringUtils.isEmpty(tgoods.extrasJson)){
					tgoods.extras = Json2Bean.getMap(tgoods.extrasJson, String.class);
				}
				if(!StringUtils.isEmpty(tgoods.tagNamesJson)){
					tgoods.tagNames = Json2Bean.getList(tgoods.tagNamesJson, String.class);
				}

				// Extras and tag names are rebuilt from their JSON before conversion, because only
				// the JSON forms are stored locally.
				Product product = tgoods.toProduct();
				product.mainPicPos = tgoods.mainPicPos;

				KftBackendApi.getInstance().saveProduct(product).subscribe(new DialogSubscriber(mActivity) {
					@Override
					protected void _onNext(Object o, int requestCode) {
						resDataSaveGoods = (ResData<Product>) o;
					}

					@Override
					protected void _onError(String message) {
					}
				});
				return resDataSaveGoods;
			}
		}).compose(RxSchedulers.ioTransformer()).subscribe(new DialogSubscriber<ResData<Product>>(mActivity, getString(R.string.uploading)) {
			@Override
			protected void _onNext(ResData<Product> data, int requestCode) {
				// Code 0 means the product exists on the backend, so the local copy is removed and
				// replaced by the returned product. Code 101 shows the message that the number
				// already exists. Any other code goes to _onError as "code=<n>|<message>" and is
				// shown as an alert.
				if (data.error.code == 0) {
					Product product = data.data;
					DaoHelper.getInstance().deleteGoods(_goods.id);
					DBHelper.getInstance().saveProduct(product);
					showToast("产品已上传产品库");

					KFTApplication.getInstance().refreshGoods();

					Bundle bundle = new Bundle();
					bundle.putLong("sid", product.sid);
					bundle.putString("productNumber", product.productNumber);
					bundle.putDouble("packingBox", product.packingBox);
					bundle.putSerializable("product", product);
					UIHelper.jumpActivityWithBundle(mActivity, PurchaseActivity.class, bundle);

					terminate(null);
				}else if(data.error.code == 101){
					showToast("code=" + 101 + "|" + getString(R.string.product_number_exist));
				} else {
					String msg = data.error.message;
					if(StringUtils.isEmpty(msg)){
						msg = "";
					}
					_onError("code=" + data.error.code + "|" + msg);
				}
			}

			@Override
			protected void _onError(String message) {
				showAlert(message);

			}
		}));
	}
}
