/* Stand-in for the Dynatrace OneAgent monitoring agent core, which cannot be had here: only the members
 * the app and the session-replay module call, written from those callers. */
package com.dynatrace.android.agent;

import android.app.Application;
import android.util.Log;

import com.dynatrace.android.agent.conf.AgentMode;
import com.dynatrace.android.agent.conf.Configuration;
import com.dynatrace.android.agent.conf.PrivacyRules;
import com.dynatrace.android.agent.conf.ReplayConfiguration;
import com.dynatrace.android.agent.conf.ServerConfiguration;
import com.dynatrace.android.agent.conf.UserPrivacyOptions;
import com.dynatrace.android.agent.data.Session;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The agent's runtime: started once by Callback.onCreate, it hands the session-replay component
 * its start, each new session and its status, the end of a session, and the touch and key events of every
 * activity window (WindowHooks). Settings come from system properties:
 * dynatrace.beaconUrl (else stubs.beacon.url, set by the beacon stand-in; without either beacons are not
 * sent; read at startup, so it must be set before the application is created), dynatrace.appId (default the
 * package name), dynatrace.debugLogging, dynatrace.certificateValidation (default true),
 * dynatrace.sessionReplay (default true).
 */
public final class Core {
    public static final String LOGTAG = "dtxAgent";
    public static final State state = new State();

    private static final AtomicLong tagIds = new AtomicLong();
    private static final String PROVIDER_CLASS =
            "com.dynatrace.android.sessionreplay.core.manager.SessionReplayComponentProviderImpl";

    private static Configuration configuration;
    private static ServerConfiguration serverConfiguration;
    private static PrivacyRules privacyRules = PrivacyRules.from(UserPrivacyOptions.builder().build());
    private static AgentStateListener listener;
    private static long visitorId;
    private static long sessionCounter;

    private Core() {
    }

    public static final class State {
        public final AtomicBoolean active = new AtomicBoolean(false);
    }

    static long nextTagId() {
        return tagIds.incrementAndGet();
    }

    public static Configuration configurationFromSettings(Application application) {
        return new Configuration(
                System.getProperty("dynatrace.appId", application.getPackageName()),
                System.getProperty("dynatrace.beaconUrl", System.getProperty("stubs.beacon.url", "")),
                Boolean.getBoolean("dynatrace.debugLogging"),
                Boolean.parseBoolean(System.getProperty("dynatrace.certificateValidation", "true")),
                Boolean.parseBoolean(System.getProperty("dynatrace.sessionReplay", "true")),
                AgentMode.SAAS);
    }

    /** What a server sends when full session replay is on for every session. */
    static ServerConfiguration defaultServerConfiguration() {
        ReplayConfiguration replay = new ReplayConfiguration(false, true, true, true, 100, 0, 0, 1);
        return new ServerConfiguration(1, 150, replay);
    }

    public static synchronized void startup(Application application, Configuration config) {
        if (state.active.get()) {
            return;
        }
        configuration = config;
        AdkSettings.getInstance().setConfiguration(config);
        serverConfiguration = defaultServerConfiguration();
        AdkSettings.getInstance().serverId = serverConfiguration.getServerId();
        visitorId = new SecureRandom().nextLong() & Long.MAX_VALUE;
        SessionReplayComponentProvider provider = loadProvider();
        listener = provider != null ? provider.generateAgentStateListener() : null;
        if (provider != null) {
            application.registerActivityLifecycleCallbacks(
                    new WindowHooks(provider.generateWindowListenerFactory(), provider.generateRageTapListener()));
        }
        state.active.set(true);
        if (listener != null) {
            listener.onAgentStarted(application, config, serverConfiguration, privacyRules);
        }
        startNewSession();
    }

    /** The session-replay component is optional for the agent, so it is looked up by name. */
    private static SessionReplayComponentProvider loadProvider() {
        try {
            return (SessionReplayComponentProvider) Class.forName(PROVIDER_CLASS).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.i(LOGTAG, "Session replay not available: " + e);
            return null;
        }
    }

    /** Ends the current session and starts the next one with the privacy rules in force. */
    static synchronized void startNewSession() {
        if (!state.active.get()) {
            return;
        }
        Session old = Session.determineActiveSession(false);
        if (old != null) {
            old.end();
        }
        sessionCounter++;
        Session session = new Session(visitorId, sessionCounter, sessionCounter, privacyRules);
        Session.setCurrent(session);
        if (listener != null) {
            listener.onNewSessionStarted(serverConfiguration, session, serverConfiguration.getServerId(), Core::logSrParameter);
            // The server's answer for the new session: its status under the server configuration (as the
            // agent reports once its first beacon is answered), which gives the component the session's state.
            listener.onSessionStatusChanged(session, serverConfiguration, Core::logSrParameter);
        }
    }

    static synchronized void applyPrivacyRules(PrivacyRules rules) {
        privacyRules = rules;
        startNewSession();
    }

    /** Ends the current session, tells the component, and stops the agent. */
    static synchronized void shutdown() {
        if (!state.active.get()) {
            return;
        }
        Session session = Session.determineActiveSession(false);
        if (session != null) {
            session.end();
            if (listener != null) {
                listener.onSessionStatusChanged(session, serverConfiguration, Core::logSrParameter);
            }
        }
        state.active.set(false);
    }

    private static void logSrParameter(Session session, String sr) {
        Log.d(LOGTAG, "sr=" + sr + " for session " + session.getSessionNumber());
    }
}
