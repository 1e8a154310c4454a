/*
 * Pairs a list of PremiumModel entries with an int distance. The list is stored and returned by
 * reference, so any change a caller makes to it is visible through every holder of that list.
 */
package com.mirevik.mods.forminecraftpe.ui.Model;

import java.util.List;

public class RangeModel {


       List<PremiumModel> premiumData;


       int distance;


       public RangeModel(List<PremiumModel> premiumData, int distance) {
              this.premiumData = premiumData;
              this.distance = distance;
       }

       public List<PremiumModel> getPremiumData() {
              return premiumData;
       }

       public void setPremiumData(List<PremiumModel> premiumData) {
              this.premiumData = premiumData;
       }

       public int getDistance() {
              return distance;
       }

       public void setDistance(int distance) {
              this.distance = distance;
       }



}
