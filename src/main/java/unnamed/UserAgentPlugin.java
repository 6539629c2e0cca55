/*
 * Holds a logger and a plugin object named UserAgent. Both are created once, when the class is
 * initialized, from UserAgentConfigFactory.INSTANCE and a ByteTag.
 */
package unnamed;

public abstract class UserAgentPlugin {
    public static final Logger3 logger = SimpleLoggers.create("io.ktor.client.plugins.UserAgent");

    public static final ContextHolder plugin;

    static {
        UserAgentConfigFactory configFactory = UserAgentConfigFactory.INSTANCE;
        ByteTag tag = new ByteTag((byte) 17);
        configFactory.getClass();
        plugin = new ContextHolder("UserAgent", configFactory, tag);
    }
}
