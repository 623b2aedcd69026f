package events;

/** Asks the e-paper service to refresh its feeds. */
public class RefreshEvent {
}
