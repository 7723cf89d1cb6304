/*
 * Fills a list row for one DownloadTask with the file name and type icon, a progress display, a
 * localized status line and a state icon. updateRendererComponents is the entry point. It calls
 * updateProgressBar, which drives either the single progressBar or, when the renderer was built
 * for multiple segments, one bar segment per download sub-task. The time-remaining estimate keeps
 * its previous bytes, timestamp and result in the task's own _old fields, so the estimate survives
 * across repaints of that row. A file size of -1 means the size is unknown and selects
 * indeterminate bars and the size-unknown messages.
 */
package com.ibm.ram.applet.filetransfer;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class  DownloadListCellRenderer extends AbstractListCellRenderer{

	/**
	 * Splits milliseconds into whole hours, minutes and seconds and leaves out zero parts.
	 * Example: 3,723,000 ms gives 1, 2 and 3, shown as "1 hour, 2 minutes, 3 seconds". 3,600,000
	 * gives "1 hour, " with the separator left in, and anything under 1000 gives an empty string.
	 */
	private static String formatTimeRemaining(long remaining){
		StringBuffer timeRemaining=new StringBuffer("");
		
		long hours = remaining / (60 * 60 * 1000);
		long minutes = (remaining / (60 * 1000)) % 60;
		long seconds = (remaining / 1000) % 60;

		if(hours>0){
			timeRemaining.append(hours);
			if(hours==1){
				timeRemaining.append(" hour, ");
			}else{
				timeRemaining.append(" hours, ");
			}
		}

		if(minutes>0){
			timeRemaining.append(minutes);
			if(minutes==1){
				timeRemaining.append(" minute, ");
			}else{
				timeRemaining.append(" minutes, ");
			}
		}

		if(seconds>0){
			timeRemaining.append(seconds);
			if(seconds==1){
				timeRemaining.append(" second");
			}else{
				timeRemaining.append(" seconds");
			}
		}

		return timeRemaining.toString();
	}
	
	/**
	 * Construct a new DownloadListCellRenderer
	 */
	public DownloadListCellRenderer(boolean isMultipleSegments){
		super(isMultipleSegments);
	}

	private void updateProgressBar(DownloadTask thisDownload){
        if(!this.isMultipleSegments()){
            if(progressBar != null){
                
                // When COMPLETED the bar shows 100 whatever getProgress() returns.
                if(thisDownload.getState()==DownloadTask.COMPLETED){
                    progressBar.setValue(100);
                }else{

                    progressBar.setValue((int)thisDownload.getProgress());
                }
            }
        }
        else{
            if(multipleProgressBar != null){

                ArrayList<DownloadTask.DownloadSubTask> listDownloadThreads = thisDownload.listDownloadThreads;
                
                long totalBytesPerThread = thisDownload.getFileSize();
                // A file size of -1 switches every segment to indeterminate, and a known size
                // switches them all back on each call.
                boolean indeterminate = totalBytesPerThread==-1;
                for(int i=0; i<this.multipleProgressBar.getTotalSegments(); i++){
                    this.multipleProgressBar.setIndeterminate(i, indeterminate);
                }
                
                 long bytesReceivedByThread = 0;
                //if we still haven't started the download we need to show a guess at the segmentation progress
                if(listDownloadThreads.size()!=this.multipleProgressBar.getTotalSegments()){
                    bytesReceivedByThread = thisDownload.getBytesReceived();
                    int percent = -1;
                    if(totalBytesPerThread != -1){
                        // Example: 250 of 1000 bytes gives 25, which is set on every segment. An
                        // unknown size on an unfinished task leaves percent at -1, and the bars
                        // keep their values.
                        percent = (int)((float)bytesReceivedByThread / totalBytesPerThread * 100.0);
                    } else if(thisDownload.getState() == DownloadTask.COMPLETED){
                        percent = 100;
                    }

                    //only update if we have a valid percentage otherwise just leave as indeterminate
                    if(percent != -1)
                    {
                        for(int i=0; i<this.multipleProgressBar.getTotalSegments(); i++){
                            this.multipleProgressBar.setValue(i, percent);
                        }
                    }
                    return;
                }

                // Sub-task i is drawn on segment i; the check above guarantees the two counts
                // match here.
                for(int i=0; i<listDownloadThreads.size(); i++){
                    DownloadTask.DownloadSubTask downloadThread = listDownloadThreads.get(i);
                    if ( !indeterminate ){
                        bytesReceivedByThread = downloadThread.bytesReceivedByThread;
                        // Each segment's percentage is measured against its own byte range.
                        // Example: startByte 0, endByte 500 and 125 bytes received show 25.
                        totalBytesPerThread = downloadThread.endByte - downloadThread.startByte;
                        int percent = (int)((float)bytesReceivedByThread / totalBytesPerThread * 100.0);
                        this.multipleProgressBar.setValue(i, percent);
                    } else if(downloadThread.isComplete()){
                        this.multipleProgressBar.setValue(i, 100);
                    }
                }
            }
        }
    }
	
	@Override
	protected void updateRendererComponents(Object value) {
		
		 if (value == null || !(value instanceof DownloadTask)){
			 return;
		 }
		 DownloadTask thisDownload = (DownloadTask) value;
		 int state = thisDownload.getState();
		 	
		fileNameIconLabel.setText(thisDownload.getFileName());
		
		updateFileTypeIcon(thisDownload.getFileName());
		updateProgressBar(thisDownload);
		long newBytesReceived = thisDownload.getBytesReceived();
		// A value of -1 for size or received bytes is shown as an empty string; the skipped-bytes
		// count is formatted only while SKIPPING.
		String totalSize = thisDownload.getFileSize() == -1 ? "" : Utility.byteCountToDisplaySize(thisDownload.getFileSize());
		String bytesReceived = newBytesReceived == -1 ? "" : Utility.byteCountToDisplaySize(newBytesReceived);
		String bytesLeft = state == DownloadTask.SKIPPING ? Utility.byteCountToDisplaySize(thisDownload.getSkippedBytesLeft()) : "";
		String fileDetailsMessage = null;
		
		if(thisDownload.getFileSize() != -1)
		{
			 // Example: 4,000 of 10,000 bytes gives 40.
			 int percent = (int)((float)newBytesReceived / thisDownload.getFileSize() * 100.0);
			 

			long oldBytesReceived = thisDownload._oldBytesReceived;
			long bytesDifference = newBytesReceived-oldBytesReceived;
			long oldTimeStamp = thisDownload._oldTimeStamp;
			long newTimeStamp = System.currentTimeMillis();
			long timeDifference = (newTimeStamp-oldTimeStamp);
			long timeRemaining = thisDownload._oldTimeRemaining;
			String timeRemainingString = "";
			// The estimate is recomputed only when bytes grew and more than a second passed since
			// the last sample; otherwise the stored estimate is shown again, and the byte
			// difference is never zero in the division. Example: 6,000 bytes left and 2,000 bytes
			// received in the last 2,000 ms give 6,000*2,000/2,000 = 6,000 ms, shown as "6
			// seconds".
			if(bytesDifference>0 && timeDifference>1000 ){
				timeRemaining = ((thisDownload.getFileSize()-newBytesReceived)*timeDifference)/bytesDifference;
				thisDownload._oldBytesReceived = newBytesReceived;
				thisDownload._oldTimeStamp = newTimeStamp;
				thisDownload._oldTimeRemaining = timeRemaining;
			}

			timeRemainingString=formatTimeRemaining(timeRemaining);
			if(state!=DownloadTask.ERROR){
				// if 0 then its completed so dont show
				if(state==DownloadTask.COMPLETED||(timeRemaining==0&&state!=DownloadTask.SKIPPING)){
					// STATUS_NAMES is indexed by the state code, so each state value needs an
					// entry in that array.
					fileDetailsMessage = MessageFormat.format(FileTransferApplet.messages.getString("downloading_size_known"),DownloadTask.STATUS_NAMES[state],percent, bytesReceived, totalSize, timeRemainingString);
				}else if(state==DownloadTask.PAUSED){
					fileDetailsMessage = MessageFormat.format(FileTransferApplet.messages.getString("downloading_size_known_remaining_paused"),DownloadTask.STATUS_NAMES[state],percent, bytesReceived, totalSize, timeRemainingString);
				}else if(state==DownloadTask.SKIPPING){
					fileDetailsMessage = MessageFormat.format(FileTransferApplet.messages.getString("skipping"), bytesLeft);
				}else if(state==DownloadTask.CHANGED){
					fileDetailsMessage = FileTransferApplet.messages.getString("downloading_file_changed");
				}else{
					fileDetailsMessage = MessageFormat.format(FileTransferApplet.messages.getString("downloading_size_known_remaining"),DownloadTask.STATUS_NAMES[state],percent, bytesReceived, totalSize, timeRemainingString);
				}
			}else{
				// ERROR shows the task's state string in place of the time estimate, whatever the
				// timing values are.
				fileDetailsMessage = MessageFormat.format(FileTransferApplet.messages.getString("downloading_size_known_stateString"),DownloadTask.STATUS_NAMES[state], percent, bytesReceived, totalSize, thisDownload.getStateString());
			}
		} else {
			// Without a known size there is no percentage or estimate, so only the received byte
			// count is shown.
			if(state!=DownloadTask.ERROR){
				if(state==DownloadTask.PAUSED){
					fileDetailsMessage = MessageFormat.format(FileTransferApplet.messages.getString("downloading_size_unknown_paused"),DownloadTask.STATUS_NAMES[state], bytesReceived);
				}else if(state==DownloadTask.SKIPPING){
					fileDetailsMessage = MessageFormat.format(FileTransferApplet.messages.getString("skipping"), bytesLeft);
			    }else if(state==DownloadTask.CHANGED){
                    fileDetailsMessage = FileTransferApplet.messages.getString("downloading_file_changed");
                }else{
					fileDetailsMessage = MessageFormat.format(FileTransferApplet.messages.getString("downloading_size_unknown"),DownloadTask.STATUS_NAMES[state], bytesReceived);
				}
			}else{
				fileDetailsMessage = MessageFormat.format(FileTransferApplet.messages.getString("downloading_size_unknown_stateString"),DownloadTask.STATUS_NAMES[state], bytesReceived,thisDownload.getStateString());
			}
		}
		 
        fileDetailsLabel.setText(fileDetailsMessage);
        
		Icon icon = null;
		
		// Only COMPLETED, DOWNLOADING and ERROR set an icon. For other states setIcon is skipped, so the previous
		// icon stays.
		switch (state){
		case DownloadTask.COMPLETED:
			 {
		       // getResource resolves the image name relative to this class's package.
		       URL imageURL = this.getClass().getResource("checked.gif");
		        icon = new ImageIcon(imageURL);
			}
			break;
			
		case DownloadTask.DOWNLOADING:
			// Download is in progress. Display download symbol
			// icon.
			{
				URL imageURL = this.getClass().getResource("download.gif");
				icon = new ImageIcon(imageURL);
			}
			
			break;
		case DownloadTask.ERROR:
			{
				URL imageURL = this.getClass().getResource("error.gif");
				icon = new ImageIcon(imageURL);
			}
			
			break;
		default:
			break;
		}
		
		if(icon != null) {
			this.statusFillerLabel.setIcon(icon);
		}
	}
	
		@Override
		protected int getNumberOfSegments() {
			return 2;
		}
}
