// Stand-in for the Google ads service's AdRequest: the ad service is not part of this project.
package com.google.ads;

public class AdRequest {
}
