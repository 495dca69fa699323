/*
 * A MIDlet that sends fixed-format SMS requests to service numbers, listens for incoming SMS on a
 * port, and keeps messages in both directions as records in one RMS store. Screens are built by
 * get methods, and every command arrives in commandAction, which first handles generic back
 * commands and then dispatches on the screen that sent the command. Each record is a string
 * beginning with item, then a direction digit (0 received, 1 sent), then a flag digit (0 unread),
 * then the text. sendSms and processTextMessage write these records, and the list getters, detail
 * forms and CountUnreadMessage parse them. Strings are stored through toByteArray and read back
 * through tostring, and startApp must open the store before the first list is shown.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.MultipartMessage;
import javax.wireless.messaging.TextMessage;

public class YazdMunicipality extends MIDlet implements CommandListener,Runnable,MessageListener{
    
    
    /**
     * Shared by every send and receive path; each outcome assigns a fresh Alert here just before
     * showing it, so nothing relies on its earlier value.
     */
    private Alert alertMessage;
    
    // every evaluation score must be a number not greater than 6
    private boolean CheckNumberArzeshYabi()
    {
        boolean rt=false;
        // Float.parseFloat throws on an empty or non-numeric field, and the catch returns the
        // still-false result. A value such as 6.5 fails the comparison while 6 or 0 passes, so
        // true needs all eight fields to parse and pass.
        try{
            if (Float.parseFloat(this.EditArzeshyabiSendSMStfKifiyat.getString())<=6
                    && Float.parseFloat(this.EditArzeshyabiSendSMStfMasooliat.getString())<=6
                    && Float.parseFloat(this.EditArzeshyabiSendSMStfZamanBandi.getString())<=6
                    && Float.parseFloat(this.EditArzeshyabiSendSMStfRosht.getString())<=6
                    && Float.parseFloat(this.EditArzeshyabiSendSMStfVoroodKhorooj.getString())<=6
                    && Float.parseFloat(this.EditArzeshyabiSendSMStfPishnahadat.getString())<=6
                    && Float.parseFloat(this.EditArzeshyabiSendSMStfNazm.getString())<=6
                    && Float.parseFloat(this.EditArzeshyabiSendSMStfAkhlagh.getString())<=6)
                rt=true;
        }
        catch(Exception ex){
            return rt;
        }
        
      return rt;
    }
//##################################### DataBase ################################################
    static final String REC_STORE="ReadWriteRMS";
    /**
     * Opened by startApp through openRecStore and shared by every reader and writer below,
     * including the background receive thread.
     */
    private RecordStore rs;
    /**
     * Enumeration reused by the two message-list getters; each getter creates a new one and
     * destroys it when its scan ends.
     */
    private RecordEnumeration re;
    /**
     * Record id handed from a list selection to the detail form and then to the delete dialog; the
     * list getters also use this field as their loop variable while scanning.
     */
    private int record_num;
    
     
//##################################### ProjectDeclare ##########################################
   private boolean InboxFlag;
   /**
    * Splash screen shown first by startApp; stopListening and the receive thread also append
    * status text to it.
    */
   Form mainForm;
   /**
    * The same port is used for the listening connection and as the destination port of every
    * outgoing message.
    */
   private final String PORT="6061";
   private  Form ArzeshYabiSendSMSForm,DabirKhanaSendSMS,AvarezKhodroSend,EditArzeshyabiSendSMS,
        ShowDetailsSendSmsForm,ShowDetailsInboxSmsForm,DialogDelete,aboutForm,HelpForm,NosaziSendSMS;
   private Command DabirKhanaSendSMSCSend,DabirKhanaSendSMSCExit,AvarezKhodroSendCSend,AvarezKhodroSendCExit,ArzeshYabiSendSMSCSend,
           EditArzeshyabiSendSMSCSend,EditArzeshyabiSendSMSCExit,ArzeshyabiListCMDExit,ShowInboxSmsListCExit,ShowSendSmsListCExit;
   private Command ShowDetailsSendSmsFormCDelete,ShowDetailsSendSmsFormCExit,ShowDetailsInboxSmsFormCDelete,ShowDetailsInboxSmsFormCExit;
   private Command DialogDeleteCOkDelete,DialogDeleteCCancelDelete,mReturnCommandAbout,HelpFormCExit;
   private ChoiceGroup ArzeshYabiSendSMSchoiceGroup;
   /**
    * MainList, KhadamatList and ArzeshyabiList are built once, while the two message lists are
    * replaced on every get call so they show the current store.
    */
   private List MainList,KhadamatList,ArzeshyabiList,ShowInboxSmsList,ShowSendSmsList;
   private Command startCommand,NosaziSendSMSCSend,NosaziSendSMSCExit;
   /**
    * Listening connection opened by startListening and cleared by stopListening; run reads from
    * this field, while notifyIncomingMessage receives from the connection it is passed.
    */
   private MessageConnection connection;
     /**
      * Guards startListening and stopListening so repeated calls do nothing.
      */
     private boolean listening;
     private TextField tfMessage,DabirKhanaSendSMStfMessage,AvarezKhodroSendtfMessage,ArzeshYabiSendSMStfSal,
            ArzeshYabiSendSMStfMah,NosaziSendSMStfMessage;
     
    /**
     * Eight score fields; CheckNumberArzeshYabi validates them and commandAction joins them in
     * this declaration order.
     */
    private TextField EditArzeshyabiSendSMStfKifiyat,EditArzeshyabiSendSMStfMasooliat, EditArzeshyabiSendSMStfZamanBandi,
            EditArzeshyabiSendSMStfRosht,EditArzeshyabiSendSMStfVoroodKhorooj,EditArzeshyabiSendSMStfPishnahadat,
            EditArzeshyabiSendSMStfNazm, EditArzeshyabiSendSMStfAkhlagh;
    
    private Command MainListCMDExit,KhadamatListCMDExit;
    private Form formShowInboxSms;
    private Command cmdExitShowInboxSms,ArzeshYabiSendSMSCMDExit;
    private Form formShowSendSms;
    private Command cmdExitShowSendSms;
    private Command c1;
    private Image image3;
    private Image Dabir,Nosazi,about,car,edit,exit,inbox,outbox,help,service,setting,view,office;
   /**
    * Maps each position in ShowSendSmsList to a record id; refilled every time that list is built.
    */
   private int []KeySendBox;
    /**
     * Maps each position in ShowInboxSmsList to a record id; refilled every time that list is
     * built.
     */
    private int []KeyinBox;
    
    /**
     * Destination number for each service; the Arzeshyabi number serves both evaluation screens.
     */
    private String NumberDistinationDabirKhana="30001111";
   private String NumberDistinationNosazi="300022222";
   private String NumberDistinationAvarezKhodro="30001111";
   private String NumberDistinationArzeshyabi="30001111";

//##################################### Initialize ##########################################

   public YazdMunicipality() {

        mainForm=new Form("سامانه پيام كوتاه شهرداري");
// If the logo resource is missing, the splash form simply has no image.
try{
Image img = Image.createImage("/logo4.png");
ImageItem imageItem = new ImageItem("www.cityportal.example",img, Item.LAYOUT_CENTER, "<Missing Image>");
mainForm.append(imageItem);
}
 catch(IOException ioe)
 {
}
// The start command reruns startListening, which returns at once while a connection is already
// open.
startCommand=new Command("شروع",Command.SCREEN,0);
mainForm.addCommand(startCommand);
mainForm.setCommandListener(this);
}

//#################################### FormHuman ################################################
   public  void startApp() {
       // The store must be open before getMainList, because that call counts unread records to
       // label the inbox entry.
       this.openRecStore();
       Display.getDisplay(this).setCurrent(mainForm);
       startListening();
       // Icons load before the first getMainList call, because each list takes the images its
       // fields hold when it is built.
       InitialImage();
       try {
           // Keeps the splash form on screen for three seconds before the main list replaces it.
           Thread.sleep(3000);
       }
       catch(Exception ex){
           
       }
       this.switchDisplayable(null, getMainList());
   }
   public void pauseApp() {
   }
   public void destroyApp(boolean unconditional) {
       // Releases only the SMS connection; the record store stays as it is.
       this.stopListening();
   }
   public void commandAction(Command command, Displayable displayable) {
      // Generic commands are checked first, whatever screen sent them. The screen-specific blocks
      // below still run afterwards, because they are separate if statements.
      if(command == MainListCMDExit){
            destroyApp(true);
            this.notifyDestroyed();
        }
      else if(command == startCommand){
            startListening();
        } 
  
//####################################### Return Command ##########################################
       if(command == this.mReturnCommandAbout){
           this.switchDisplayable(null, getMainList());
       }
       else if(command == HelpFormCExit){
           this.switchDisplayable(null, getMainList());
       }
        else if(command == this.ShowInboxSmsListCExit){
           this.switchDisplayable(null, getMainList());
       }
       else if(command == this.ShowSendSmsListCExit){
           this.switchDisplayable(null, getMainList());
       }
//####################################### Main Page ##################################################
 if(displayable ==MainList){
        if(command == MainListCMDExit){
         this.switchDisplayable(null, getMainList());
     }
     else if(command == List.SELECT_COMMAND){
         int indexList=MainList.getSelectedIndex();
         // Positions 0 to 5 match the insert order in getMainList: 0 to 4 open the sub-screens and
         // 5 ends the MIDlet.
         switch(indexList){
             case 0:this.switchDisplayable(null, getKhadamatList());
                    break;
             case 1:this.switchDisplayable(null, getShowInboxSmsList());
                    break;
             case 2:this.switchDisplayable(null, getShowSendSmsList());
                    break;
             case 3:this.switchDisplayable(null, getHelpForm());
                    break;
             case 4:this.switchDisplayable(null, getaboutForm());
                    break;
            case 5:  this.destroyApp(true);
                     this.notifyDestroyed();     
                       break;
         }
     }
 
 }
//####################################### Khadamat List ##########################################   
 if(displayable == KhadamatList){
        if(command ==KhadamatListCMDExit){
         this.switchDisplayable(null, getMainList());
     }
        else if(command == List.SELECT_COMMAND)
     {
         int indexList=KhadamatList.getSelectedIndex();
         switch(indexList)
         {
                case 0:this.switchDisplayable(null, getDabirKhanaSendSMS());
                       break;
                case 1:this.switchDisplayable(null, getAvarezKhodroSendSMS());
                       break;
                case 2:this.switchDisplayable(null,getNosaziSendSMS());
                       break;
                case 3:this.switchDisplayable(null,getArzeshyabiList());
                       break;
            
             
         }
     }
 
 }  
 if(displayable == ArzeshyabiList){
        if(command ==ArzeshyabiListCMDExit){
         this.switchDisplayable(null, getKhadamatList());
     }
     else if(command == List.SELECT_COMMAND)
     {
     // Position 0 opens the score entry form and 1 the score query form, matching the insert order
     // in getArzeshyabiList.
     int indexList=ArzeshyabiList.getSelectedIndex();
     switch(indexList)
     {
         case 0:this.switchDisplayable(null, getEditArzeshyabiSendSMS());
                break;
         case 1:this.switchDisplayable(null, getArzeshYabiSendSMS());
                break;
         
        }
     }
 }
// ################################################# Source Command For Send SMS ##########################################

//########################################Dabir Khana ##########################################   
  if(displayable == DabirKhanaSendSMS){
        if(command == DabirKhanaSendSMSCExit){
            this.switchDisplayable(null,getKhadamatList());
     }
    else if(command == DabirKhanaSendSMSCSend){
        // The ## prefix is sent, but CountIgnor 2 drops it from the stored copy. For example,
        // typing 12345 sends ##12345 and stores item1012345 followed by a newline.
        boolean Result=sendSms(this.NumberDistinationDabirKhana,"##"+this.DabirKhanaSendSMStfMessage.getString(),2);
        if(Result==true){
        alertMessage=new Alert("ارسال پيام:","پيام با موفقيت ارسال شد",null,null);
        alertMessage.setTimeout(3000);
        // The alert shows for three seconds, then the same form returns with the typed text still
        // in place.
        this.switchDisplayable(alertMessage,getDabirKhanaSendSMS());
        }
        else{
        alertMessage=new Alert("ارسال پيام:","خطا در ارسال پيام",null,AlertType.INFO);
        alertMessage.setTimeout(3000);
        this.switchDisplayable(alertMessage,getDabirKhanaSendSMS()); 
        }
        
    }
 }
//####################################### Send SmS ##########################################   
  if(displayable == AvarezKhodroSend){
        if(command == AvarezKhodroSendCExit){
            this.switchDisplayable(null,getKhadamatList());
     }
    else if(command == AvarezKhodroSendCSend){
        // Same format as the other simple services: ## is sent and stripped from the record kept
        // in the sent list.
        boolean Result=sendSms(this.NumberDistinationAvarezKhodro,"##"+this.AvarezKhodroSendtfMessage.getString(),2);
        if(Result==true){
        alertMessage=new Alert("ارسال پيام:","پيام با موفقيت ارسال شد",null,null);
        alertMessage.setTimeout(3000);
        this.switchDisplayable(alertMessage,getAvarezKhodroSendSMS());
        }
        else{
        alertMessage=new Alert("ارسال پيام:","خطا در ارسال پيام",null,AlertType.INFO);
        alertMessage.setTimeout(3000);
        this.switchDisplayable(alertMessage,getAvarezKhodroSendSMS()); 
        }
        
    }
 }
 //####################################### Send SmS ##########################################   
  if(displayable == NosaziSendSMS){
        if(command == NosaziSendSMSCExit){
            this.switchDisplayable(null,getKhadamatList());
     }
    else if(command == NosaziSendSMSCSend){
        // Same ## prefix and CountIgnor 2 as the other single-field services, sent to the Nosazi
        // number.
        boolean Result=sendSms(this.NumberDistinationNosazi,"##"+this.NosaziSendSMStfMessage.getString(),2);
        if(Result==true){
        alertMessage=new Alert("ارسال پيام:","پيام با موفقيت ارسال شد",null,null);
        alertMessage.setTimeout(3000);
        this.switchDisplayable(alertMessage,getNosaziSendSMS());
        }
        else{
        alertMessage=new Alert("ارسال پيام:","خطا در ارسال پيام",null,AlertType.INFO);
        alertMessage.setTimeout(3000);
        this.switchDisplayable(alertMessage,getNosaziSendSMS()); 
        }
        
    }
 }
  if(displayable == EditArzeshyabiSendSMS){
        if(command == EditArzeshyabiSendSMSCExit){
            this.switchDisplayable(null,getArzeshyabiList());   
     }
    else if(command == EditArzeshyabiSendSMSCSend){
        boolean Result;
        // Validation runs before anything is sent; a rejected entry shows a four-second alert and
        // leaves the fields unchanged for correction.
        if(this.CheckNumberArzeshYabi()==false){
        alertMessage=new Alert("خطا در ورود اطلاعات","لطفا اطلاعات صحيح وارد نمائيد",null,AlertType.INFO);
        alertMessage.setTimeout(4000);
        this.switchDisplayable(alertMessage,getEditArzeshyabiSendSMS());    
        }
       
        else{
        // Scores are joined with hyphens in field order. For example, 5, 4, 6, 3, 6, 5, 6, 6 gives
        // 5-4-6-3-6-5-6-6.
        String str=EditArzeshyabiSendSMStfKifiyat.getString()+"-"+EditArzeshyabiSendSMStfMasooliat.getString()+"-"+
           EditArzeshyabiSendSMStfZamanBandi.getString()+"-"+EditArzeshyabiSendSMStfRosht.getString()+"-"+
           EditArzeshyabiSendSMStfVoroodKhorooj.getString()+"-"+EditArzeshyabiSendSMStfPishnahadat.getString()+"-"+
           EditArzeshyabiSendSMStfNazm.getString()+"-"+EditArzeshyabiSendSMStfAkhlagh.getString();
        // The ##@ prefix goes out with evaluation messages, and CountIgnor 3 strips all three
        // characters from the stored copy.
        Result=sendSms(this.NumberDistinationArzeshyabi,"##@"+str,3);
        if(Result==true){
        alertMessage=new Alert("ارسال پيام:","پيام با موفقيت ارسال شد",null,null);
        alertMessage.setTimeout(3000);
        this.switchDisplayable(alertMessage,getEditArzeshyabiSendSMS());
        }
        else{
        alertMessage=new Alert("ارسال پيام:","خطا در ارسال پيام",null,AlertType.INFO);
        alertMessage.setTimeout(3000);
        this.switchDisplayable(alertMessage,getEditArzeshyabiSendSMS()); 
        }
        }
    }
 }  
    if(displayable == this.ArzeshYabiSendSMSForm){
        if(command == this.ArzeshYabiSendSMSCMDExit){
            this.switchDisplayable(null,getArzeshyabiList());   
     }
    else if(command == this.ArzeshYabiSendSMSCSend){
        boolean Result;
        String Str;
        String StrSal=ArzeshYabiSendSMStfSal.getString();
        String StrMah=ArzeshYabiSendSMStfMah.getString();
        // Year and month are zero-padded to two digits; an empty field stays empty because only
        // length 1 is padded.
        if(StrSal.length()==1){
        StrSal="0"+StrSal;
        }
        if(StrMah.length()==1){
        StrMah="0"+StrMah;
        }
        
        // Choice index 0 to 2 becomes 1 to 3. Year 3, month 7 and the third option give 0307-3,
        // sent as ##@0307-3.
        Str=StrSal+StrMah+"-"+Integer.toString(ArzeshYabiSendSMSchoiceGroup.getSelectedIndex()+1);
        Result=sendSms(this.NumberDistinationArzeshyabi,"##@"+Str,3);
        if(Result==true){
        alertMessage=new Alert("ارسال پيام:","پيام با موفقيت ارسال شد",null,null);
        alertMessage.setTimeout(3000);
        this.switchDisplayable(alertMessage,getArzeshYabiSendSMS());
        }
        else{
        alertMessage=new Alert("ارسال پيام:","خطا در ارسال پيام",null,AlertType.INFO);
        alertMessage.setTimeout(3000);
        this.switchDisplayable(alertMessage,getArzeshYabiSendSMS()); 
        }
        
    }
 }  
 if(displayable == ShowSendSmsList)
{
if(command == ShowSendSmsListCExit)
{
  this.switchDisplayable(null,getMainList());
}
else if(command ==  List.SELECT_COMMAND){
    int indexList=ShowSendSmsList.getSelectedIndex();
    // KeySendBox translates the list position into the record id that getShowDetailsSendSmsForm
    // reads through record_num.
    this.record_num=KeySendBox[indexList];
    this.switchDisplayable(null, getShowDetailsSendSmsForm());
}
}
 
 
 if(displayable == ShowInboxSmsList)
 {
     if(command == ShowInboxSmsListCExit){
    this.switchDisplayable(null,getMainList());
     }
     else if(command ==  List.SELECT_COMMAND){
        int indexList=ShowInboxSmsList.getSelectedIndex();
        // KeyinBox translates the list position into the record id that getShowDetailsInboxSmsForm
        // reads and may mark as read.
        this.record_num=KeyinBox[indexList];
        this.switchDisplayable(null, getShowDetailsInboxSmsForm());
    }
 }
 if(displayable == ShowDetailsSendSmsForm)
 {
     if(command == ShowDetailsSendSmsFormCExit)
     {
         this.switchDisplayable(null, getShowSendSmsList());
     }
     else if(command == ShowDetailsSendSmsFormCDelete)
     {
     // InboxFlag tells DialogDelete which list to return to after cancel or delete.
     this.InboxFlag=false;
     this.switchDisplayable(null, getDialogDelete());
     }
     
 }
 if(displayable == ShowDetailsInboxSmsForm)
 {
     if(command == ShowDetailsInboxSmsFormCExit)
     {
         this.switchDisplayable(null, getShowInboxSmsList());
     }
     else if(command == ShowDetailsInboxSmsFormCDelete)
     {
         this.InboxFlag=true;
       this.switchDisplayable(null, getDialogDelete());
     }
     
 }
 
 if(displayable == DialogDelete)
 {
     if(this.DialogDeleteCCancelDelete==command)
     {  
         // Cancel deletes nothing and returns to the list the dialog was opened from.
         if(this.InboxFlag==true)
         this.switchDisplayable(null,getShowInboxSmsList());   
         else
         this.switchDisplayable(null,getShowSendSmsList());   
     }
     else if(command == DialogDeleteCOkDelete)
     {
        // record_num still holds the id chosen from the list, because the detail form does not
        // change it. The list getter then rebuilds, so the removed entry disappears.
        this.deleteRecord(this.record_num);
        if(this.InboxFlag==true)
         this.switchDisplayable(null,getShowInboxSmsList()); 
         else
         this.switchDisplayable(null,getShowSendSmsList()); 
     }
     
 }
  }
private void startListening() {
      // Opens a server connection on PORT (no host in the URL) and registers this object for
      // arrival callbacks. If opening fails, listening stays false, so a later call tries again.
      if (listening) {
         // already listening!
         return;
      }
      
      try {  // set up listener
         connection = (MessageConnection)Connector.open("sms://:"+PORT);
         connection.setMessageListener(this);  
      } catch(IOException ioe) {
        return;
      }
      listening = true;
  }
     final void stopListening() {
      // Clears the listener, closes and drops the connection, then resets the flag so
      // startListening can open a new one. An IOException from close is ignored, but listening
      // still becomes false.
      if (!listening) {
         // already stopped!
         return;
      }
      if (connection != null) {
         try {   // remove listener
            connection.setMessageListener(null);
            connection.close();
            connection = null;
         } catch(IOException ioe) {} // ignore
      }
      listening = false;
    
        // Status text goes to the splash form whether or not that form is on screen.
        mainForm.append("Listener stopped.\n");
        
      
  }
 public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
   Display display = getDisplay();
   // With an alert, Display shows it first and moves to nextDisplayable when the alert times out
   // or is dismissed.
   if (alert == null) {
     display.setCurrent(nextDisplayable);
   } else {
     display.setCurrent(alert, nextDisplayable);
   }
 }
 public Display getDisplay() {
    return Display.getDisplay(this);
  } 

 
//####################################### Initialize Compoment Form and Image ##############################################
 public void InitialImage(){
     // All icons load in one try, so a missing resource leaves that icon and every later one null;
     // lists then show those entries as text only.
     try{
     Dabir= Image.createImage("/Dabir.png");
      Nosazi= Image.createImage("/Nosazi.png");
      about= Image.createImage("/about.png");
      car= Image.createImage("/car.png");
      edit= Image.createImage("/edit.png");
      exit= Image.createImage("/exit.png");
      inbox= Image.createImage("/folder-inbox.png");
      outbox= Image.createImage("/folder-outbox.png");
      help= Image.createImage("/help.png");
      service= Image.createImage("/service.png");
      setting= Image.createImage("/settings.png");
      view= Image.createImage("/view.png");
      office= Image.createImage("/office.png");
    }
     catch(IOException ioe){
         ioe.printStackTrace();
     }
 }
  public List getMainList() {
      // Built once; later calls reuse the same list and its commands.
      if(MainList == null){
     MainList=new List("سامانه همراه شهرداري",List.IMPLICIT);
     MainList.insert(0, "خدمات الكترونيك",service);
     MainList.insert(1, "پيام هاي وارده",inbox);
     MainList.insert(2, "پيام هاي صادره",outbox);
     MainList.insert(3, "راهنما",help);
     MainList.insert(4, "درباره",about);
     MainList.insert(5, "خروج",exit);
     MainListCMDExit=new Command("خروج",Command.SCREEN,0);  
     MainList.addCommand(MainListCMDExit);
     MainList.setCommandListener(this);
    }
// Runs on every call, so each return to the main list updates the unread count shown on entry 1.
UpdateCountUnreadInbox();
return MainList;
  }
   public List getKhadamatList() {
      if(KhadamatList  == null){
            KhadamatList=new List("سامانه همراه شهرداري",List.IMPLICIT);
            // Positions 0 to 3 must match the KhadamatList switch in commandAction.
            KhadamatList.insert(0, "دبيرخانه شهرداري",Dabir);
            KhadamatList.insert(1, "عوارض خودرو",car);
            KhadamatList.insert(2, "نوسازي",Nosazi);
            KhadamatList.insert(3, "ارزشيابي",office);
            this.KhadamatListCMDExit=new Command("بازگشت",Command.SCREEN,0);  
            KhadamatList.addCommand(KhadamatListCMDExit);
            KhadamatList.setCommandListener(this);   
      }
      return KhadamatList;
  }
   public List getArzeshyabiList() {
      if(ArzeshyabiList  == null){
            ArzeshyabiList=new List("سامانه همراه شهرداري",List.IMPLICIT);
            ArzeshyabiList.insert(0, "ارسال و ويرايش نمرات",edit);
            ArzeshyabiList.insert(1, "مشاهده نمرات",view);
            this.ArzeshyabiListCMDExit=new Command("بازگشت",Command.SCREEN,0);  
            ArzeshyabiList.addCommand(ArzeshyabiListCMDExit);
            ArzeshyabiList.setCommandListener(this);   
      }
      return ArzeshyabiList;
  }
   public List getShowInboxSmsList() {
        // A new list and a new exit command on every call. commandAction matches the command
        // through this field, which always holds the latest one.
        this.ShowInboxSmsList=new List("پيام هاي وارده", List.IMPLICIT);
       this.ShowInboxSmsListCExit=new Command("بازگشت", Command.EXIT, 1);
       try{
           // keepUpdated is true. numRecords also counts sent records, so KeyinBox always has
           // room, and only its first index slots are filled.
           re=rs.enumerateRecords(null,null, true);
           re.reset();
           KeyinBox =new int[re.numRecords()];
           int index=0;
            Image smsRead=null;
            Image smsUnread=null;
            
              try{
               // If either icon fails to load, entries still appear, only without that image.
               smsRead=Image.createImage("/smsRead.png");
            smsUnread=Image.createImage("/smsUnread.png");
           }
           catch(IOException ioe){
               ioe.printStackTrace();
           }
           
         while(re.hasNextElement()){
            // Reuses the record_num field as the loop variable, so after the scan it holds the
            // last enumerated id.
            record_num=re.nextRecordId();
           byte []inputrecor=new byte[rs.getRecordSize(record_num)];
           int len=rs.getRecord(record_num, inputrecor, 0);
           String str=tostring(inputrecor, 0, len);
           // Characters 0 to 4 equal item0 for received messages, and character 5 is the read
           // flag, where 0 shows the unread icon. The entry label is the text from character 6 on,
           // trailing newline included.
           if(str.substring(0, 5).startsWith("item0")==true){
               if(str.substring(5,6).startsWith("0")==true){
               ShowInboxSmsList.insert(index,str.substring(6,str.length()),smsUnread);
               }
               else{
               ShowInboxSmsList.insert(index,str.substring(6,str.length()), smsRead);
               }
               KeyinBox[index]=record_num;
                index++;
               }
         }
         re.destroy();
            }catch(InvalidRecordIDException naex){
                  // On a store error the enumeration is still destroyed, and the list keeps
                  // whatever entries were added before the error.
                  re.destroy();
              }  
              catch(RecordStoreException naex){
                  re.destroy();
              }
          
        
       this.ShowInboxSmsList.addCommand(ShowInboxSmsListCExit);
        ShowInboxSmsList.setCommandListener(this);
        return ShowInboxSmsList;
   }
    public List getShowSendSmsList() {
        
       this.ShowSendSmsList=new List("پيام هاي صادره", List.IMPLICIT);
        this.ShowSendSmsListCExit = new Command("بازگشت", Command.EXIT, 1);  
       try{
           // Same scan as the inbox list, but it keeps item1 records and gives every entry the
           // read icon whatever its flag.
           re=rs.enumerateRecords(null,null, true);
           re.reset();
           KeySendBox =new int[re.numRecords()];
           int index=0;
            Image smsRead=null;
            Image smsUnread=null;
           try {
               smsRead = Image.createImage("/smsRead.png");
               smsUnread = Image.createImage("/smsUnread.png");
           } catch(IOException ioe) {
               ioe.printStackTrace();
           }
         while(re.hasNextElement()){
            // Also overwrites record_num while scanning, as the inbox scan does.
            record_num=re.nextRecordId();
           byte []inputrecor=new byte[rs.getRecordSize(record_num)];
           int len=rs.getRecord(record_num, inputrecor, 0);
           String str=tostring(inputrecor, 0, len);
           if(str.substring(0, 5).startsWith("item1")==true){
               ShowSendSmsList.insert(index, str.substring(6,str.length()), smsRead);
               KeySendBox[index]=record_num;
                index++;
               }
         }
         re.destroy();
            }catch(InvalidRecordIDException naex){
                  
              }  
              catch(RecordStoreException naex){
                
              }
        this.ShowSendSmsList.addCommand(ShowSendSmsListCExit);
         ShowSendSmsList.setCommandListener(this);
         return ShowSendSmsList;
    }
 public Form getShowDetailsInboxSmsForm() {
    this.ShowDetailsInboxSmsForm=new Form("نمايش پيام");
   
   // Reads the full record with its header; an empty string comes back if the read fails.
   String str=readRecordsDetails(this.record_num);
     // same record with the read flag (sixth character) set to 1
     String str2=str.substring(0, 5)+"1"+str.substring(6, str.length()); 
   // Only an unread record is rewritten. For example, item00Hi becomes item01Hi, after which
   // CountUnreadMessage no longer counts it.
   if(str.substring(5,6).startsWith("0")==true){
     UpdatRecord(record_num, str2, str2.length());
   }
     // The shown text starts after the six-character header.
     ShowDetailsInboxSmsForm.append(str.substring(6));
    
   // Commands are recreated with the form on each call, and commandAction compares against these
   // fields.
   ShowDetailsInboxSmsFormCDelete=new Command("حذف",Command.ITEM,0);
   ShowDetailsInboxSmsFormCExit=new Command("بازگشت",Command.EXIT,1);
   ShowDetailsInboxSmsForm.addCommand(this.ShowDetailsInboxSmsFormCDelete);
   ShowDetailsInboxSmsForm.addCommand(this.ShowDetailsInboxSmsFormCExit);
   ShowDetailsInboxSmsForm.setCommandListener(this);
    return ShowDetailsInboxSmsForm;
 }
 
 
 
 public Form getShowDetailsSendSmsForm() {
    this.ShowDetailsSendSmsForm=new Form("نمايش پيام");
   
   String str=readRecordsDetails(this.record_num);
     
     // Outgoing records are shown as stored, with no flag change.
     ShowDetailsSendSmsForm.append(str.substring(6));
    
   ShowDetailsSendSmsFormCDelete=new Command("حذف",Command.ITEM,0);
   ShowDetailsSendSmsFormCExit=new Command("بازگشت",Command.EXIT,1);
   ShowDetailsSendSmsForm.addCommand(this.ShowDetailsSendSmsFormCDelete);
   ShowDetailsSendSmsForm.addCommand(this.ShowDetailsSendSmsFormCExit);
   ShowDetailsSendSmsForm.setCommandListener(this);
    return ShowDetailsSendSmsForm;
 }
 
 
 
 public Form getArzeshYabiSendSMS() {
 if(ArzeshYabiSendSMSForm == null){
    ArzeshYabiSendSMSForm=new Form("مشاهده نمرات ارزشيابي");
    // NUMERIC with size 2 limits each field to two digits; commandAction pads a single digit to
    // two.
    ArzeshYabiSendSMStfSal=new TextField("سال","", 2, TextField.NUMERIC);
    ArzeshYabiSendSMStfMah=new TextField("ماه","", 2, TextField.NUMERIC);
    ArzeshYabiSendSMSchoiceGroup=new ChoiceGroup("نمرات ارزشيابي", ChoiceGroup.EXCLUSIVE);
    ArzeshYabiSendSMSchoiceGroup.append("خودم",null);
    ArzeshYabiSendSMSchoiceGroup.append("مدير",null);
    ArzeshYabiSendSMSchoiceGroup.append("مدير عامل",null);
    ArzeshYabiSendSMSchoiceGroup.setFitPolicy(ChoiceGroup.TEXT_WRAP_DEFAULT);
    // An EXCLUSIVE group takes exactly one true flag. The third option starts selected, and
    // commandAction sends it as 3.
    ArzeshYabiSendSMSchoiceGroup.setSelectedFlags(new boolean[]{false,false,true});
    
    ArzeshYabiSendSMSCSend=new Command("ارسال پيام",Command.ITEM,0);
    ArzeshYabiSendSMSCMDExit=new Command("بازگشت",Command.EXIT,1);
    ArzeshYabiSendSMSForm.append(ArzeshYabiSendSMStfSal);
    ArzeshYabiSendSMSForm.append(ArzeshYabiSendSMStfMah);
    
     ArzeshYabiSendSMSForm.append(ArzeshYabiSendSMSchoiceGroup);
    ArzeshYabiSendSMSForm.append("\n");
    ArzeshYabiSendSMSForm.addCommand(this.ArzeshYabiSendSMSCSend);
    ArzeshYabiSendSMSForm.addCommand(this.ArzeshYabiSendSMSCMDExit);
    
    
    ArzeshYabiSendSMSForm.setCommandListener(this);
 
    }
 
 
  return ArzeshYabiSendSMSForm;
  }  
 public Form getEditArzeshyabiSendSMS() {
 if(EditArzeshyabiSendSMS == null){
    EditArzeshyabiSendSMS=new Form("ارسال نمره ارزش يابي");
    // TextField.ANY with four characters, so any text can be typed; the values are parsed only
    // when Send is chosen.
    EditArzeshyabiSendSMStfKifiyat=new TextField("كيفيت انجام كار","",4,TextField.ANY);
    EditArzeshyabiSendSMStfMasooliat=new TextField("مسئوليت پذيري","",4,TextField.ANY);
    EditArzeshyabiSendSMStfZamanBandi=new TextField("رعايت زمانبندي","",4,TextField.ANY);
    EditArzeshyabiSendSMStfRosht=new TextField("رشد و  پيشرفت","",4,TextField.ANY);
    EditArzeshyabiSendSMStfVoroodKhorooj=new TextField("ورود و خروج","",4, TextField.ANY);
    EditArzeshyabiSendSMStfPishnahadat=new TextField("پيشنهادات","",4, TextField.ANY);
    EditArzeshyabiSendSMStfNazm=new TextField("نظم و نظافت","",4, TextField.ANY);
    EditArzeshyabiSendSMStfAkhlagh=new TextField("اخلاق و رفتار","", 4, TextField.ANY);
    
    this.EditArzeshyabiSendSMSCSend=new Command("ارسال پيام",Command.ITEM,0);
    this.EditArzeshyabiSendSMSCExit=new Command("بازگشت",Command.EXIT,1);
    
    // Append order sets the on-screen order; the message order is fixed separately by the
    // concatenation in commandAction.
    EditArzeshyabiSendSMS.append(EditArzeshyabiSendSMStfKifiyat);
    EditArzeshyabiSendSMS.append( EditArzeshyabiSendSMStfMasooliat);
    EditArzeshyabiSendSMS.append( EditArzeshyabiSendSMStfZamanBandi);
    EditArzeshyabiSendSMS.append( EditArzeshyabiSendSMStfRosht);
    EditArzeshyabiSendSMS.append( EditArzeshyabiSendSMStfVoroodKhorooj);
    EditArzeshyabiSendSMS.append(EditArzeshyabiSendSMStfPishnahadat);
    EditArzeshyabiSendSMS.append( EditArzeshyabiSendSMStfNazm);
    EditArzeshyabiSendSMS.append( EditArzeshyabiSendSMStfAkhlagh);
    
    
      
     
    this.EditArzeshyabiSendSMS.addCommand(this.EditArzeshyabiSendSMSCSend);
    this.EditArzeshyabiSendSMS.addCommand(this.EditArzeshyabiSendSMSCExit);
    this.EditArzeshyabiSendSMS.setCommandListener(this);
 
    }
  return this.EditArzeshyabiSendSMS;
  } 
 
 
 public Form getDabirKhanaSendSMS() {
 if(DabirKhanaSendSMS == null){
    this.DabirKhanaSendSMS=new Form("پيگيري نامه هاي شما");
   // NUMERIC input of up to ten digits, sent after the ## prefix.
   this.DabirKhanaSendSMStfMessage=new TextField("لطفا شماره انديكاتور نامه خود را وارد نمائيد","",10,TextField.NUMERIC);
   this.DabirKhanaSendSMSCSend=new Command("ارسال پيام",Command.ITEM,0);
   this.DabirKhanaSendSMSCExit=new Command("بازگشت",Command.EXIT,1);
   this.DabirKhanaSendSMS.append(  this.DabirKhanaSendSMStfMessage );
   this.DabirKhanaSendSMS.addCommand(this.DabirKhanaSendSMSCSend);
   this.DabirKhanaSendSMS.addCommand(this.DabirKhanaSendSMSCExit);
     this.DabirKhanaSendSMS.setCommandListener(this);
 
    }
  return this.DabirKhanaSendSMS;
  }  
 
 public Form getAvarezKhodroSendSMS() {
 if(AvarezKhodroSend == null){
    this.AvarezKhodroSend=new Form("عوارض خودرو");
   // Free text of up to 400 characters, sent whole after the ## prefix.
   this.AvarezKhodroSendtfMessage=new TextField("لطفا وي آي ان خودروي خود را وارد كنيد","",400,TextField.ANY);
   this.AvarezKhodroSendCSend=new Command("ارسال پيام",Command.ITEM,0);
   this.AvarezKhodroSendCExit=new Command("بازگشت",Command.EXIT,1);
   this.AvarezKhodroSend.append(  this.AvarezKhodroSendtfMessage );
   this.AvarezKhodroSend.addCommand(this.AvarezKhodroSendCSend);
   this.AvarezKhodroSend.addCommand(this.AvarezKhodroSendCExit);
    this. AvarezKhodroSend.setCommandListener(this);
 
    }
  return this.AvarezKhodroSend;
  } 
 
 
public Form getNosaziSendSMS() {
 if(NosaziSendSMS == null){
    this.NosaziSendSMS=new Form("نوسازي");
   // Up to ten characters of any kind, sent after the ## prefix.
   this.NosaziSendSMStfMessage=new TextField("لطفا كد پستي خود را وارد كنيد","",10,TextField.ANY);
   this.NosaziSendSMSCSend=new Command("ارسال پيام",Command.ITEM,0);
   this.NosaziSendSMSCExit=new Command("بازگشت",Command.EXIT,1);
   this.NosaziSendSMS.append(  this.NosaziSendSMStfMessage );
   this.NosaziSendSMS.addCommand(this.NosaziSendSMSCSend);
   this.NosaziSendSMS.addCommand(this.NosaziSendSMSCExit);
    this. NosaziSendSMS.setCommandListener(this);
 
    }
  return this.NosaziSendSMS;
  } 
  
   
  public Form getaboutForm(){
     // Built once; later calls return the same form and command.
     if(aboutForm == null){
         aboutForm=new Form("درباره ما");
         StringItem mStringAbout=new StringItem("",null);
         mStringAbout.setLayout(Item.LAYOUT_2 | Item.LAYOUT_RIGHT | Item.LAYOUT_VCENTER);
        try{
        // image3 is shared with getHelpForm. If loading fails, the ImageItem gets a null image and
        // relies on its alternate text.
        image3 = Image.createImage("/logo4.png");}
        catch(IOException ioe){
            ioe.printStackTrace();
        }
        ImageItem  imageItem = new ImageItem("www.cityportal.example",image3, Item.LAYOUT_CENTER, "<Missing Image>");
         this.mReturnCommandAbout=new Command("بازگشت",Command.SCREEN,0);
         mStringAbout.setText(  "سامانه مذكور توسط واحد نرم افزار سازمان فناوري اطلاعات و ارتباطات شهرداري يزد به منظور خدمت رساني بهتر به شهروندان تهيه شده است. \n" +
                 "اين سازمان در سال 1383 با هدف تسهيل در خدمت دهي به كليه شهروندان در شهرداري يزد و سازمان هاي تابعه تاسيس شده به نحوي كه در هركجا و در هر زمان بتوانند با تكيه بر فناوري روز از خدماتشهرداري به صورت بهينه استفاده نمايند. \n" +
                 "فعاليت هاي اين سازمان به نحوي صورت گرفته است كه شهرداري يزد در سه سال متوالي جزء برترين شهرداري هاي الكترونيك انتخاب گرديده است. \n" +
                 "سازمان فناوري اطلاعات و ارتباطات شهرداري يزد \n");
         
         
         
         aboutForm.append(mStringAbout);
         aboutForm.append(imageItem);
         aboutForm.addCommand(mReturnCommandAbout);
         aboutForm.setCommandListener(this);
     }
   return aboutForm;
  }
  
  
    public Form getHelpForm(){
     // Built once, like the about form, and reloads the shared image3 on that first build.
     if(HelpForm == null){
         HelpForm=new Form("راهنما");
         StringItem mStringHelp=new StringItem("",null);
         mStringHelp.setLayout(Item.LAYOUT_2 | Item.LAYOUT_RIGHT | Item.LAYOUT_VCENTER);
        try{
        image3 = Image.createImage("/logo4.png");}
        catch(IOException ioe){
            ioe.printStackTrace();
        }
        ImageItem  imageItem = new ImageItem("www.cityportal.example",image3, Item.LAYOUT_CENTER, "<Missing Image>");
         this.HelpFormCExit=new Command("بازگشت",Command.SCREEN,0);
         mStringHelp.setText(  "شما مي\u200cتوانيد با ارسال شماره انديكاتور نامه خود(براي شهرداري مركزي) از آخرين ارجاع نامه، يا با ارسال كد وي آي ان خودروي خود از ميزان عوارض خودرو، يا با ارسال كد پستي خود  از ميزان عوارض نوسازي اطلاع يافته و براي بخش عوارض خودرو و نوسازي با توجه به شناسه قبض و پرداخت نسبت به پرداخت الكترونيك اقدام نماييد. \n" );
        
         
         
         HelpForm.append(mStringHelp);
         HelpForm.append(imageItem);
         HelpForm.addCommand(this.HelpFormCExit);
         HelpForm.setCommandListener(this);
     }
   return HelpForm;
  }
    public Form getDialogDelete() {
     // One dialog serves both detail forms; InboxFlag, set before the dialog is shown, decides
     // where it returns.
     if(DialogDelete == null){
         DialogDelete=new Form("حذف اطلاعات");
         DialogDelete.append("آيا شما مطمئن هستيد كه پيام مذكور حذف گردد");
         this.DialogDeleteCOkDelete=new Command("تاييد",Command.ITEM,0);
         this.DialogDeleteCCancelDelete=new Command("انصراف",Command.EXIT,1);
         DialogDelete.addCommand(DialogDeleteCOkDelete);
         DialogDelete.addCommand(DialogDeleteCCancelDelete);
         DialogDelete.setCommandListener(this);
     }
   return DialogDelete;
  }

// ################################### Counting Unread Message #####################################  
public int CountUnreadMessage(){
int Count=0;
try{
// An empty store returns 0 without enumerating.
if(this.rs.getNumRecords()<1){
    Count=0;
    
}
else{
  RecordEnumeration re2;
    try{
            // A local enumeration, so counting does not disturb the re field used by the list
            // getters.
            re2=rs.enumerateRecords(null,null, true);
            re2.reset();
              while(re2.hasNextElement()){
                int rec_num=re2.nextRecordId();
               byte []inputrecor=new byte[rs.getRecordSize(rec_num)];
               int len=rs.getRecord(rec_num, inputrecor, 0);
               String str=tostring(inputrecor, 0, len);
               
               // item00 marks a received, unread record. For example, records item00A, item01B and
               // item10C give a count of 1.
               if(str.substring(0, 6).startsWith("item00")==true){
                   Count++;
               }
             }

            re2.destroy();
      }
                 catch(InvalidRecordIDException naex){ 
                  }
                   catch(RecordStoreException naex){
                   }
}
 }catch(RecordStoreNotOpenException naex)
 {
 }
  // A store error leaves the count at whatever was reached; a store that is not open gives 0.
  return Count;
}




  public boolean sendSms(String number, String message,int CountIgnor) {
        // Returns true only when opening, building and sending all succeed. Only then is the text,
        // minus its first CountIgnor characters, stored as an outgoing record.
        boolean result = true;
        MessageConnection conn = null;
        try {
            // Client address made of the destination number and PORT, unlike the listening
            // address, which has no host.
            String addr = "sms://" + number+":"+PORT;
            conn = (MessageConnection) Connector.open(addr);
            TextMessage msg = (TextMessage) conn.
                    newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setPayloadText(message);
            conn.send(msg);
            conn.close();
            
        } catch (SecurityException se) {
            // Thrown when permission to send is refused; it is reported as failure like any other
            // error.
            result = false;
            
        } catch (Exception e) {
            result = false;
          
        }
        // On failure the connection may still be open, so it is closed here, and nothing is
        // stored.
        if (!result && conn != null) {
            try {
                conn.close();
            } catch (IOException e) {
            }
        }
        if (result) {
                   // item1 marks an outgoing record and its sixth character is 0; the sent list
                   // ignores that flag.
                   writeRecord("item10" + message.substring(CountIgnor) + "\n");
    
        }
        return result;
    }
  //#########################End SendSMS#############################################
  
  
    public void UpdateCountUnreadInbox(){
      
      int CountUnRead=this.CountUnreadMessage();
               String str="پيام هاي وارده";
               if(CountUnRead>0)
               {
               // For example, three unread records turn the label into the base text followed by
               // (3); zero leaves the base text.
               str=str+"("+Integer.toString(CountUnRead)+")";
               }
              // Needs MainList to exist; the only call shown comes from getMainList after the list
              // is built.
              this.MainList.set(1, str, inbox);
}
    

  /**
   * Called by the messaging implementation when a message arrives on the listening connection.
   */
  public void notifyIncomingMessage(final MessageConnection conn) {
      // handle message(s) in a separate thread
      Thread smsThread = new Thread() {
          public void run() {
              try {
                 // receive can block, so it runs on this new thread and not on the notification
                 // thread.
                 Message message = conn.receive();                
                  if (message != null) {
					
                     mainForm.append("Message received.\n");
                    processMessage(message);
                  }
              } catch(IOException ioe) {
                  // A receive failure shuts the listener down; startListening must run again
                  // before messages are heard.
                  stopListening();               
              }
          }
      };
      smsThread.start();

  }
  
     final void processMessage(Message message) {
    // Dispatches on the concrete message type.
    if (message instanceof TextMessage) {
       processTextMessage((TextMessage)message);
    } else if (message instanceof BinaryMessage) {
       processBinaryMessage((BinaryMessage)message);
    } else if (message instanceof MultipartMessage) {
       processMultipartMessage((MultipartMessage)message);
    }
  }
    private void processTextMessage(TextMessage message) {
      String text = message.getPayloadText();
      // Stored as item00, a received unread record, before the alert, so the main list count shown
      // next already includes it.
      writeRecord("item00" + text + "\n");
         alertMessage=new Alert("دريافت پيام:","پيام جديد دريافت شد",null,AlertType.INFO);
        alertMessage.setTimeout(3000);
        // Runs on the receiving thread; getMainList also refreshes the unread label.
        this.switchDisplayable(alertMessage,getMainList());
    AlertType.ALARM.playSound(getDisplay());
  }
    public void run(){
     try {
     // Receives one message from the field connection and passes it on only if it is text.
     Message message = connection.receive();
   
     if (message != null) {
        if (message instanceof TextMessage) {
           processMessage(message);
        }
     }
  } catch(IOException ioe) {}
    
}
  
  private void processBinaryMessage(BinaryMessage binaryMessage) {
  }
   private void processMultipartMessage(MultipartMessage multipartMessage) {
     }  
    //#########################RecStore#################################################
   public void openRecStore()
   {
       try{
           // The true argument creates the store when it does not exist yet; on failure rs is left
           // unassigned.
           rs=RecordStore.openRecordStore(REC_STORE, true);
           
       }catch(Exception ex)
       {
       }
}
   public void closeRecStore()
   {
       try{
           rs.closeRecordStore();
       }
       catch(Exception ex)
       {
       }
   }
   public void deleteRecord(int Rec_num){
       // listRecordStores returns null when the suite owns no stores, and then nothing is deleted.
       // Other errors, such as an unknown id, are ignored.
       if (RecordStore.listRecordStores() != null) {
         try {
             rs.deleteRecord(Rec_num);
             
         } catch (Exception e) {
             
         }
     }
   
   }
     public void writeRecord(String str){
     // Stores the bytes from toByteArray. A null result fails inside the try when rec.length is
     // evaluated, so nothing is written.
     byte[] rec=toByteArray(str);
     try 
     {
       rs.addRecord(rec, 0, rec.length);
       
     }catch(Exception e){}
   }
        /**
         * Replaces the record's bytes with the encoding of NewData. The record keeps its id, so
         * list mappings stay valid.
         */
        public void UpdatRecord(int Rec_num,String  NewData,int  NumByte){
     byte[] rec=toByteArray(NewData);
     try 
     {
       // The record length becomes the length of the new encoding, whatever the old one was.
       rs.setRecord(Rec_num, rec, 0,rec.length );
     }catch(Exception e){}
   }
     public String readRecords(int RecNumber){ 
      // Returns the text after the six-character header, or an empty string on any error.
      String str="";
     try
     {
       byte[] inputrecor = new byte[rs.getRecordSize(RecNumber)];
       rs.getRecord(RecNumber, inputrecor, 0);
       str=tostring(inputrecor, 0, inputrecor.length);
       str=str.substring(6,str.length());
       return str;
     }catch(Exception e){
        return str;
     }
    
   }   
     public String readRecordsDetails(int RecNumber){ 
      // Like readRecords, but keeps the header, which the detail forms need to check and rewrite
      // the read flag.
      String str="";
     try
     {
       byte[] inputrecor = new byte[rs.getRecordSize(RecNumber)];
       rs.getRecord(RecNumber, inputrecor, 0);
       str=tostring(inputrecor, 0, inputrecor.length);
       
       return str;
     }catch(Exception e){
        return str;
     }
    
   }   
   public static byte[] toByteArray(String s) {
    // Encodes with DataOutputStream.writeUTF, which uses modified UTF-8: each char takes one to
    // three bytes, and char 0 takes two.
    try {ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream outputstream = new DataOutputStream(baos);

        outputstream.writeUTF(s);
        byte[] buf=baos.toByteArray();
        // drop the two-byte length prefix written by writeUTF
        byte[] result = new byte[buf.length - 2];
        // For example, ab is written as 00 02 61 62, and the result is 61 62.
        for(int i=2;i<buf.length;i++){
        result[i - 2] = buf[i];
        }
        outputstream.flush();
          outputstream.close();

        return result;
      }
      catch (IOException e) {
        // writeUTF throws when the encoding exceeds 65535 bytes, and null is returned then.
        return null;
      }
    }  
    public static String tostring(byte[] ao,int offset,int len) 
    {
        // Works over the whole array from index 0, so the offset and len arguments do not change
        // the result.
        int nLength = ao.length;
        // Each char consumes at least one byte, so the array is long enough; nCount tracks how
        // many slots are filled.
        char[] ach = new char[nLength];
        int nCount = 0;

        for (int i=0; i<nLength; i++) {
            // Masking with 0xff turns the signed byte into a value from 0 to 255.
            int nCharCode = ao[i] & 0xff;

            if (nCharCode >= 0x80) {
                // A lead byte below E0 starts a two-byte form. For example, D8 A7 gives (18 << 6)
                // | 27 = 627 hex.
                if (nCharCode < 0xE0) {
                    nCharCode  = (nCharCode & 0x1F) << 6;
                    nCharCode |= (ao[++i] & 0x3F);
                } else {
                    // Otherwise it is a three-byte form. For example, EF BB BF gives FEFF, which
                    // is dropped.
                    nCharCode  = (nCharCode & 0x0F) << 12;
                    nCharCode |= (ao[++i] & 0x3F) << 6;
                    nCharCode |= (ao[++i] & 0x3F);
                    if (nCharCode == 0xFEFF) {
                        continue; 
                    }
                }
            }

            ach[nCount++] = (char)nCharCode;
        }

        // Only the first nCount chars form the result, since multi-byte forms leave the tail of
        // ach unused.
        return new String(ach, 0, nCount);
    }
}
