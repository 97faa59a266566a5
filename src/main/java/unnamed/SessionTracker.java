/*
 * Tracks playback sessions under generated ids, matching each event's window index and media
 * period id to an existing session or creating one. The sessions map, activeSessionId and
 * lastSessionTime are shared state. updateFromEvent switches the active session and then calls
 * handleTimelineUpdate. That method also creates a session for the content period of an ad and
 * tells the listener when a session first becomes active. An empty timeline ends the active
 * session through onSessionCompleted. The public event methods are synchronized, while
 * getOrCreateSession itself is not.
 */
package unnamed;

import java.util.HashMap;
import java.util.Random;

public final class SessionTracker {

    public static final ServiceProvider sessionIdGenerator = new ServiceProvider(1);

    public static final Random random = new Random();

    public final TimelineWindow window = new TimelineWindow();
    public final TimelinePeriod period = new TimelinePeriod();
    public final HashMap<String, Session> sessions = new HashMap<>();
    /**
     * Null when no session is active; HashMap.get with this null id then yields null, which the
     * null checks below rely on.
     */
    public String activeSessionId;
    public PlaybackListener listener;
    public Timeline timeline = Timeline.EMPTY;
    /**
     * Window sequence number of the last completed session, -1 until one completes. When the
     * active session has no number, lastSessionTime + 1 is the lowest sequence number accepted.
     */
    public long lastSessionTime = -1L;

    /**
     * The window index comes from the timeline's period for the uid, so this may return the id of
     * a session created by this call.
     */
    public final synchronized String getSessionId(Timeline timeline, MediaPeriodId mediaPeriodId) {
        int windowIndex = timeline.getPeriod(mediaPeriodId.periodUid, this.period).windowIndex;
        return this.getOrCreateSession(windowIndex, mediaPeriodId).id;
    }

    /**
     * A session still at -1 leaves lastSessionTime unchanged; the active id is cleared either way,
     * and the session stays in the map.
     */
    public final void onSessionCompleted(Session session) {
        long sequenceNumber = session.windowSequenceNumber;
        if (sequenceNumber != -1L) {
            this.lastSessionTime = sequenceNumber;
        }

        this.activeSessionId = null;
    }

    /**
     * Scans every session for one that matches, preferring lower sequence numbers, and stores and
     * returns a new session when none matches.
     */
    public final Session getOrCreateSession(int windowIndex, MediaPeriodId mediaPeriodId) {
        HashMap<String, Session> sessionMap = this.sessions;
        Session bestMatch = null;
        long bestMatchSequenceNumber = Long.MAX_VALUE;

        for (Session session : sessionMap.values()) {
            long sequenceNumber = session.windowSequenceNumber;
            MediaPeriodId sessionPeriodId = session.mediaPeriodId;
            // A session in this window with no number yet takes the event's number, unless that
            // number is below the owner's minimum. The minimum is the active session's number, or
            // lastSessionTime + 1 when there is none. Example: with lastSessionTime 4 and no
            // active session, event 3 is refused and event 5 is adopted.
            if (sequenceNumber == -1L && windowIndex == session.windowIndex && mediaPeriodId != null) {
                long eventSequenceNumber = mediaPeriodId.windowSequenceNumber;
                SessionTracker owner = session.owner;
                Session ownerActiveSession = (Session) owner.sessions.get(owner.activeSessionId);
                long minSequenceNumber;
                if (ownerActiveSession == null || (minSequenceNumber = ownerActiveSession.windowSequenceNumber) == -1L) {
                    minSequenceNumber = owner.lastSessionTime + 1L;
                }

                if (eventSequenceNumber >= minSequenceNumber) {
                    session.windowSequenceNumber = eventSequenceNumber;
                }
            }

            // With no period id, only the window index must agree. A session without a period id
            // matches a non-ad event with the same sequence number. Otherwise sequence number, ad
            // group and ad index must all be equal.
            if (mediaPeriodId == null) {
                if (windowIndex != session.windowIndex) {
                    continue;
                }
            } else {
                long eventSequenceNumber = mediaPeriodId.windowSequenceNumber;
                if (sessionPeriodId == null) {
                    if (mediaPeriodId.isAd() || eventSequenceNumber != session.windowSequenceNumber) {
                        continue;
                    }
                } else {
                    if (eventSequenceNumber != sessionPeriodId.windowSequenceNumber) {
                        continue;
                    }

                    if (mediaPeriodId.adGroupIndex != sessionPeriodId.adGroupIndex) {
                        continue;
                    }

                    if (mediaPeriodId.adIndexInAdGroup != sessionPeriodId.adIndexInAdGroup) {
                        continue;
                    }
                }
            }

            // Lower numbers win: matches at 5 then 3 end with 3. A match still at -1 is taken and
            // sets the bar to -1, so later matches at 0 or more no longer replace it. On equal
            // numbers, the later session wins only when both have a period id.
            long currentSequenceNumber = session.windowSequenceNumber;
            if (currentSequenceNumber != -1L && currentSequenceNumber >= bestMatchSequenceNumber) {
                if (currentSequenceNumber == bestMatchSequenceNumber) {
                    int sdkInt = TimeUtil.SDK_INT;
                    if (bestMatch.mediaPeriodId != null && sessionPeriodId != null) {
                        bestMatch = session;
                    }
                }

                continue;
            }

            bestMatch = session;
            bestMatchSequenceNumber = currentSequenceNumber;
        }

        // The new session is stored in the map under its fresh id before it is returned.
        if (bestMatch == null) {
            String sessionId = (String) sessionIdGenerator.get();
            bestMatch = new Session(this, sessionId, windowIndex, mediaPeriodId);
            sessionMap.put(sessionId, bestMatch);
        }

        return bestMatch;
    }

    public final synchronized void handleTimelineUpdate(PlaybackEvent event) {
        // getClass here only forces a NullPointerException when no listener has been set.
        this.listener.getClass();
        boolean isEmptyTimeline = event.timeline.isEmpty();
        if (isEmptyTimeline) {
            return;
        }

        MediaPeriodId mediaPeriodId = event.mediaPeriodId;
        if (mediaPeriodId != null) {
            long newEventTime = mediaPeriodId.windowSequenceNumber;
            Session activeSession = (Session) this.sessions.get(this.activeSessionId);

            long activeSessionTime;
            if (activeSession == null || (activeSessionTime = activeSession.windowSequenceNumber) == -1L) {
                activeSessionTime = this.lastSessionTime + 1L;
            }

            // Events older than the active session are ignored
            if (newEventTime < activeSessionTime) {
                return;
            }

            // Events for another window are ignored while the active session has no sequence number yet
            activeSession = (Session) this.sessions.get(this.activeSessionId);
            if (activeSession != null && activeSession.windowSequenceNumber == -1L
                    && activeSession.windowIndex != event.windowIndex) {
                return;
            }
        }

        // The event's own session is found or created first, and it becomes active only if nothing
        // is active yet.
        Session session = this.getOrCreateSession(event.windowIndex, event.mediaPeriodId);
        if (this.activeSessionId == null) {
            this.activeSessionId = session.id;
        }

        // For an ad period, a session for the period it belongs to is created as well
        MediaPeriodId eventPeriodId = event.mediaPeriodId;
        if (eventPeriodId != null && eventPeriodId.isAd()) {

            MediaPeriodId adMediaPeriodId = event.mediaPeriodId;
            Object periodUid = adMediaPeriodId.periodUid;

            long windowSeq = adMediaPeriodId.windowSequenceNumber;
            int adGroupIndex = adMediaPeriodId.adGroupIndex;
            // The companion period id reuses the ad's uid, window sequence number and ad group
            // index.
            MediaPeriodId adAssociatedMediaPeriodId = new MediaPeriodId(adGroupIndex, windowSeq, periodUid);

            Session adSession = this.getOrCreateSession(event.windowIndex, adAssociatedMediaPeriodId);

            // isCreated makes this block run once per session.
            boolean isSessionCreated = adSession.isCreated;
            if (!isSessionCreated) {
                adSession.isCreated = true;
                event.timeline.getPeriod(event.mediaPeriodId.periodUid, this.period);
                this.period.getAdGroupTime(event.mediaPeriodId.adGroupIndex);
                long adDuration = TimeUtil.usToMs(0L) + TimeUtil.usToMs(this.period.positionInWindow);
                Math.max(0L, adDuration);

                this.listener.getClass();
            }
        }

        boolean isSessionCreated = session.isCreated;
        if (!isSessionCreated) {
            session.isCreated = true;
            this.listener.getClass();
        }

        // onSessionActive fires once per session, only while it is the active one and its isActive
        // flag was still false.
        if (session.id.equals(this.activeSessionId) && !session.isActive) {
            session.isActive = true;
            this.listener.onSessionActive(event, session.id);
        }
    }

    public final synchronized void updateFromEvent(PlaybackEvent event) {
        Timeline eventTimeline = event.timeline;
        int windowIndex = event.windowIndex;
        MediaPeriodId mediaPeriodId = event.mediaPeriodId;

        // On an empty timeline the active session, if any, is completed; getClass throws when the
        // active id has no entry in the map.
        if (eventTimeline.isEmpty()) {
            if (this.activeSessionId != null) {
                Session activeSession = (Session) this.sessions.get(this.activeSessionId);
                activeSession.getClass();
                this.onSessionCompleted(activeSession);
                return;
            }

            return;
        }

        // The previous session is captured before activeSessionId switches, so
        // handleTimelineUpdate already sees the event's session as active.
        Session previousSession = (Session) this.sessions.get(this.activeSessionId);
        this.activeSessionId = this.getOrCreateSession(windowIndex, mediaPeriodId).id;
        this.handleTimelineUpdate(event);
        if (mediaPeriodId != null) {
            long sequenceNumber = mediaPeriodId.windowSequenceNumber;
            if (mediaPeriodId.isAd()) {
                // An ad event returns early when the previous session is this same ad, with equal
                // sequence number, group and index. Otherwise it ensures a session exists for the
                // ad's content period, keyed by uid and sequence number alone.
                if (previousSession != null && previousSession.windowSequenceNumber == sequenceNumber) {
                    MediaPeriodId previousPeriodId = previousSession.mediaPeriodId;
                    if (previousPeriodId != null
                            && previousPeriodId.adGroupIndex == mediaPeriodId.adGroupIndex
                            && previousPeriodId.adIndexInAdGroup == mediaPeriodId.adIndexInAdGroup) {
                        return;
                    }
                }

                this.getOrCreateSession(windowIndex, new MediaPeriodId(mediaPeriodId.periodUid, sequenceNumber));
                this.listener.getClass();
            }
        }
    }
}
