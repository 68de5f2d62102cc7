/*
 * An empty SendResultActivity subclass; all of its behaviour comes from the base class.
 */
package belsaria.sender.uzbekistan.activity.stub;

import belsaria.sender.freesmsmainapp.activity.stub.SendResultActivity;

public class UmsUzSendResultOk extends SendResultActivity {
}
