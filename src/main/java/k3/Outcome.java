package k3;

/** How an e-paper action ended, as the event log records it. */
public enum Outcome {SUCCESS, FAILURE, CANCELLED}
