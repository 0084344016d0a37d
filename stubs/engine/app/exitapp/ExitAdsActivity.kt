// Stand-in for the ad engine's exit screen (engine.app.exitapp.ExitAdsActivity), part of the
// maker's ad service: a plain activity; the app only checks for this type.
package engine.app.exitapp

import androidx.appcompat.app.AppCompatActivity

class ExitAdsActivity : AppCompatActivity()
