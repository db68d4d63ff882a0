package com.talnora.fbcommunity.bean;

/**
 * One gift of the invite activity: the reward code the server takes it by, its name and its state.
 */
public class EfunGiftContent {
	/** States besides 0, not reached yet. */
	public static final int READY = 1, TAKEN = 2;

	private String rewardCode;
	private String name;
	private int state;

	public EfunGiftContent(String rewardCode, String name, int state) {
		this.rewardCode = rewardCode;
		this.name = name;
		this.state = state;
	}

	public String getRewardCode() {
		return rewardCode;
	}

	public String getName() {
		return name;
	}

	public int getState() {
		return state;
	}
}
