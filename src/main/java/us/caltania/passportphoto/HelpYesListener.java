package us.caltania.passportphoto;

/**
 * Yes in the close button's dialog does what Yes does after the last slide.
 */
class HelpYesListener extends DialogYesListener
{
	HelpYesListener(HelpClickListener ref)
	{	super(ref.help);
	}
}
