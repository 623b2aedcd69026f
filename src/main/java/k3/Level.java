package k3;

/** The importance of a record in the e-paper event log. */
public enum Level {DEBUG, INFO, WARNING, ERROR}
