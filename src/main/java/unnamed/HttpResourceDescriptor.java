/*
 * Holds a descriptor string, "*" by default, that is returned as the label and replaced by each
 * submitted value.
 */
package unnamed;

public class HttpResourceDescriptor extends HeaderStore implements TextInputCallback {

	public String descriptor = "*";

	public HttpResourceDescriptor() {
		super();
	}

	@Override
	public String getLabel() {
		return descriptor;
	}

	@Override
	public void onSubmit(String description) {
		// A null submission throws and keeps the previous descriptor.
		if (description == null) {
			throw new IllegalArgumentException("http resource descriptor must not be null");
		}
		this.descriptor = description;
	}
}
