package app.turtle;

/**
 * Each callback gets the id of the screen it concerns.
 */
public interface ScreenCallback {
    public void onStart(int screenId);

    public void onUpdate(int screenId);

    public void onStop(int screenId);
}
