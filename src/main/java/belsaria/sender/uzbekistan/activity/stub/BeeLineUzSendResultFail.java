/*
 * Failure screen returned by BeeLineUzSender, with SendResultActivity's behaviour unchanged.
 */
package belsaria.sender.uzbekistan.activity.stub;

import belsaria.sender.freesmsmainapp.activity.stub.SendResultActivity;

public class BeeLineUzSendResultFail extends SendResultActivity {

}
