package com.talnora.core.task.command.abstracts;

import java.io.Serializable;

import com.talnora.core.task.EfunCommandCallBack;

/**
 * A unit of work: execute() runs off the main thread, then the callback gets the command back on
 * the main thread to read getResponse().
 */
public abstract class EfunCommand implements Serializable {
	private static final long serialVersionUID = 1L;

	private String commandMsg;
	private transient EfunCommandCallBack callback;

	public abstract void execute() throws Exception;

	public abstract String getResponse();

	public void setCommandMsg(String commandMsg) {
		this.commandMsg = commandMsg;
	}

	public String getCommandMsg() {
		return commandMsg;
	}

	public void setCallback(EfunCommandCallBack callback) {
		this.callback = callback;
	}

	public EfunCommandCallBack getCallback() {
		return callback;
	}
}
