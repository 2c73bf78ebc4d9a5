/*
 * Provides one static factory per navigation action leaving the main screen. Each factory wraps
 * that action's id in an ActionOnlyNavDirections with no arguments, ready to pass to a
 * NavController's navigate call.
 */
package com.zennotia.feedcalc.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zennotia.feedcalc.R;

public class MainFragmentDirections {
  /**
   * The class holds only static factories, so the private constructor blocks instances.
   */
  private MainFragmentDirections() {
  }

  /**
   * Each call returns a new object. The destination is whatever the navigation graph ties to this
   * action id.
   */
  public static NavDirections actionMainFragmentToAboutUsFragment() {
    return new ActionOnlyNavDirections(R.id.action_mainFragment_to_aboutUsFragment);
  }

  public static NavDirections actionMainFragmentToSettingsFragment() {
    return new ActionOnlyNavDirections(R.id.action_mainFragment_to_settingsFragment);
  }

  public static NavDirections actionMainFragmentToCalPhoForDairyCowFragment() {
    return new ActionOnlyNavDirections(R.id.action_mainFragment_to_calPhoForDairyCowFragment);
  }

  public static NavDirections actionMainFragmentToNeedOfMineralFragment() {
    return new ActionOnlyNavDirections(R.id.action_mainFragment_to_needOfMineralFragment);
  }

  public static NavDirections actionMainFragmentToDryCowFormulaFragment() {
    return new ActionOnlyNavDirections(R.id.action_mainFragment_to_dryCowFormulaFragment);
  }

  public static NavDirections actionMainFragmentToInseminationListFragment() {
    return new ActionOnlyNavDirections(R.id.action_mainFragment_to_inseminationListFragment);
  }

  /**
   * The trailing 2 matches the action id as it is named in R.
   */
  public static NavDirections actionMainFragmentToCalfRegisterListFragment2() {
    return new ActionOnlyNavDirections(R.id.action_mainFragment_to_calfRegisterListFragment2);
  }

  public static NavDirections actionMainFragmentToCowDeliveryListFragment() {
    return new ActionOnlyNavDirections(R.id.action_mainFragment_to_cowDeliveryListFragment);
  }

  public static NavDirections actionMainFragmentToVaccinationListFragment() {
    return new ActionOnlyNavDirections(R.id.action_mainFragment_to_vaccinationListFragment);
  }

  public static NavDirections actionMainFragmentToDewormingListFragment() {
    return new ActionOnlyNavDirections(R.id.action_mainFragment_to_dewormingListFragment);
  }
}
