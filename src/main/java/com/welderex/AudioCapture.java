package com.welderex;

import android.media.MediaRecorder;

import java.io.IOException;

public class AudioCapture
{
  private   MediaRecorder mRecorder = null;

  public void startRec()
  {
        if( getmRecorder() ==null){
            mRecorder = new MediaRecorder();
            getmRecorder().setAudioSource(MediaRecorder.AudioSource.MIC);
            getmRecorder().setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            getmRecorder().setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // only the amplitude is needed, the recording itself is discarded
            getmRecorder().setOutputFile("/dev/null");
            try {
                getmRecorder().prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                getmRecorder().start();
                // reset the smoothed amplitude
                mEMA = 0.0;
            } catch (IllegalStateException e) {
                // Not recording: the recorder is let go, as stopRec would
                e.printStackTrace();
                getmRecorder().release();
                mRecorder = null;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
  }

  public void stopRec()
  {
      if( getmRecorder()!=null){
          getmRecorder().stop();
          getmRecorder().release();
          mRecorder=null;
      }

  }

  //Returns the current sensor value in decibel (0 for silence), -1 when not recording
  public double getDecibel() {
      if( getmRecorder() !=null)
        return 20* Math.log10(Math.max(1, getmRecorder().getMaxAmplitude()));
      else
        return -1;

  }

  MediaRecorder getmRecorder(){
      return mRecorder;
  }

    private double currentAmp;
    private double mEMA = 0.0;
  private static final double EMA_FILTER = 0.6;

}
