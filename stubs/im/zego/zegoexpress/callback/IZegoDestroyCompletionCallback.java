/* Stand-in for the Zego Express SDK's destroy callback (im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback). */
package im.zego.zegoexpress.callback;

public interface IZegoDestroyCompletionCallback {
    void onDestroyCompletion();
}
