package model;

/** The business state a live room is opened with (the "businessState" extra, JSON); kept as given. */
public class BusinessState {
}
