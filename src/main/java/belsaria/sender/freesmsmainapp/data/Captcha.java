package belsaria.sender.freesmsmainapp.data;

/**
 * A captcha as an operator's page gives it: the image url, the text the site pairs it with, the
 * downloaded image and the code the user typed (empty until set).
 */
public class Captcha {
	private final String url;
	private final String deCapture;
	private String capture = "";
	private byte[] image;

	public Captcha(String url, String deCapture) {
		this.url = url;
		this.deCapture = deCapture;
	}

	public String getUrl() {
		return url;
	}

	public String getDeCapture() {
		return deCapture;
	}

	public String getCapture() {
		return capture;
	}

	public void setCapture(String capture) {
		this.capture = capture;
	}

	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}
}
