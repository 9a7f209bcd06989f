package unnamed;

import org.java_websocket.exceptions.InvalidDataException;

/**
 Exception with an error code.
 */
public class ErrorCodeException extends InvalidDataException {
	/**
	 * Fixed so serialized instances stay compatible while the serial form is unchanged.
	 */
	private static final long serialVersionUID = 3731842424390998726L;

	/**
	 * Error code
	 */
	public final int errorCode;

	/**
	 * Constructor
	 * 
	 * @param errorCode
	 *            Error code
	 */
	public ErrorCodeException(int errorCode) {
		super(errorCode);
		// Every constructor sets the code; it is final and also readable through getErrorCode.
		this.errorCode = errorCode;
	}

	/**
	 * Gets the error code
	 * 
	 * @return the error code
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Constructor
	 * 
	 * @param errorCode
	 *            Error code
	 * @param message
	 *            Error message
	 */
	public ErrorCodeException(int errorCode, String message) {
		super(errorCode, message);
		this.errorCode = errorCode;

	}

	/**
	 * Constructor
	 * 
	 * @param errorCode
	 *            Error code
	 * @param e
	 *            Exception
	 */
	public ErrorCodeException(int errorCode, Throwable e) {
		super(errorCode, e);
		this.errorCode = errorCode;
	}

}
