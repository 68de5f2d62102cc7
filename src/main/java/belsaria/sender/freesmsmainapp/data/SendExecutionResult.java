package belsaria.sender.freesmsmainapp.data;

/**
 * The outcome of one send: true, false, or null when the reply was not recognised, and the text
 * that the operator's parser returned.
 */
public class SendExecutionResult {
	private final Boolean successfully;
	private final String result;

	public SendExecutionResult(Boolean successfully, String result) {
		this.successfully = successfully;
		this.result = result;
	}

	public Boolean isSuccessfully() {
		return successfully;
	}

	public String getResult() {
		return result;
	}
}
