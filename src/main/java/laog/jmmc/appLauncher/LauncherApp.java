package laog.jmmc.appLauncher;

/**
 *
 * Interface used to start an Application .
 */
public interface LauncherApp
{
    public void exitApp();
    /**
     * Each implementation starts a GuiClient for the named system on the given port.
     */
    public void startApp(String name, int port, int protocol);
    public void startApp(String name, int port, int protocol, String userName, String passWord);
}
