/*
 * Stand-in for com.iflytek.cloud.ui.RecognizerDialog of the speech recognition SDK, written for this
 * project from the app's calls. There is no microphone here: the dialog takes the words the user
 * types and hands them to the RecognizerDialogListener as one final RecognizerResult in the SDK's
 * dictation JSON (see RecognizerResult). Like a recording session it saves a recording to the
 * ASR_AUDIO_PATH set on the last created SpeechRecognizer: a silent 16 kHz mono WAV, about as long as
 * reading the words takes. Confirming with no words gives onError instead.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecognizerDialog extends Dialog {
    /** Error code given when the dialog is confirmed without any words. */
    private static final int ERROR_NO_SPEECH = 10118;
    private static final int SAMPLE_RATE = 16000;

    private final EditText mEtWords;
    private RecognizerDialogListener mListener;

    public RecognizerDialog(Context context, final InitListener listener) {
        super(context);
        setTitle("Speech input");
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView tip = new TextView(context);
        tip.setText("Type the words to dictate");
        mEtWords = new EditText(context);
        mEtWords.setMinLines(2);
        LinearLayout buttons = new LinearLayout(context);
        Button btnCancel = new Button(context);
        btnCancel.setText("Cancel");
        btnCancel.setOnClickListener(v -> dismiss());
        Button btnOk = new Button(context);
        btnOk.setText("OK");
        btnOk.setOnClickListener(v -> finishSession());
        buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnOk, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(tip);
        root.addView(mEtWords, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        if (listener != null) {
            // onInit always receives ErrorCode.SUCCESS in this stub, whereas the SDK reports its
            // actual init result, which can be an error code.
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        if (!isShowing()) {
            mEtWords.setText("");
        }
        super.show();
    }

    private void finishSession() {
        String words = mEtWords.getText().toString().trim();
        dismiss();
        if (mListener == null) {
            return;
        }
        if (words.isEmpty()) {
            mListener.onError(new SpeechError(ERROR_NO_SPEECH, "No speech input"));
            return;
        }
        SpeechRecognizer recognizer = SpeechRecognizer.getRecognizer();
        String audioPath = recognizer == null ? null : recognizer.getParameter(SpeechConstant.ASR_AUDIO_PATH);
        if (audioPath != null && !audioPath.isEmpty()) {
            try {
                // The seconds of silence come from the typed length here, not from a recorded
                // voice as with the SDK's dialog: 1 plus a quarter of the character count, capped
                // at 60, so 20 characters give 6 seconds, or 192000 data bytes at 16 kHz, 16-bit
                // mono.
                writeSilentWav(new File(audioPath), Math.min(60, 1 + words.length() / 4));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            JSONObject word = new JSONObject().put("sc", 0).put("w", words);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            JSONObject result = new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(ws));
            mListener.onResult(new RecognizerResult(result.toString()), true);
        } catch (JSONException e) {
            mListener.onError(new SpeechError(ERROR_NO_SPEECH, e.getMessage()));
        }
    }

    /** Writes a 16-bit PCM mono WAV of the given seconds of silence. */
    private static void writeSilentWav(File file, int seconds) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        int dataSize = SAMPLE_RATE * 2 * seconds;
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        putInt(header, 4, 36 + dataSize);
        putAscii(header, 8, "WAVEfmt ");
        putInt(header, 16, 16);
        putShort(header, 20, 1);
        putShort(header, 22, 1);
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, SAMPLE_RATE * 2);
        putShort(header, 32, 2);
        putShort(header, 34, 16);
        putAscii(header, 36, "data");
        putInt(header, 40, dataSize);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header);
            out.write(new byte[dataSize]);
        }
    }

    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        putShort(b, off, v);
        putShort(b, off + 2, v >>> 16);
    }

    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >>> 8);
    }
}
