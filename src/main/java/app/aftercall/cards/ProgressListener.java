package app.aftercall.cards;

public interface ProgressListener {
    void onStart();

    void onProgress(int progress);

    void onFinish();
}
