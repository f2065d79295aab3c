package us.caltania.passportphoto;

/**
 * A tap on the photo opens it, as the open button does.
 */
class ImageClickListener extends OpenButtonClickListener {
	ImageClickListener(ShowImage owner){
		super(owner);
	}
}
