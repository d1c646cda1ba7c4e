package app.link;

/**
 * Delay pauses the current thread.
 */
public class Delay {

    /**
     * Not read.
     */
    private static long lastTime = 0;

    
    /**
     * Sleep() pauses, i.e. stops the current thread for the specified
     * <tt>delay</tt> time and waits until this time is over.
     * 
     * @param delay The pause time in milli seconds.
     */
    public static void sleep(long delay) {
        // An interrupt ends the pause early and is swallowed, so callers cannot tell whether the
        // full delay passed.
        try {
            Thread.sleep(delay);
         }
        catch (InterruptedException e) {
        }

    }


   
}
