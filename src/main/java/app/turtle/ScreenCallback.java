package app.turtle;

/**
 * Each callback gets the code of the key pressed, repeated or released on a screen.
 */
public interface ScreenCallback {
    public void onStart(int keyCode);

    public void onUpdate(int keyCode);

    public void onStop(int keyCode);
}
